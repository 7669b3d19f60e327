// Stand-in for Cloth Config's ConfigBuilderImpl (categories kept in order by their text).
package me.shedaniel.clothconfig2.impl;

import java.util.*;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class ConfigBuilderImpl implements ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    @Override
    public ConfigCategory getOrCreateCategory(Component name) {
        return categories.computeIfAbsent(name.getString(), k -> new Category(new ArrayList<>()));
    }

    @Override
    public List<ConfigCategory> getCategories() { return new ArrayList<>(categories.values()); }

    @Override
    public void save() {
        for (ConfigCategory category : categories.values()) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                if (entry.getError().isEmpty()) entry.save();
            }
        }
    }

    private record Category(List<AbstractConfigListEntry<?>> getEntries) implements ConfigCategory {
        @Override
        public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
            getEntries.add(entry);
            return this;
        }
    }
}
