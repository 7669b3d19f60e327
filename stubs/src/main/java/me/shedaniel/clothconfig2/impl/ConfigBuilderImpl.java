// Stand-in for Cloth Config's ConfigBuilderImpl (categories kept in order by their text).
package me.shedaniel.clothconfig2.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class ConfigBuilderImpl implements ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    @Override
    public ConfigCategory getOrCreateCategory(Component name) {
        return categories.computeIfAbsent(name.getString(), k -> new Category(name));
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

    private record Category(Component getCategoryKey, List<AbstractConfigListEntry<?>> getEntries) implements ConfigCategory {
        Category(Component key) { this(key, new ArrayList<>()); }

        @Override
        public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
            getEntries.add(entry);
            return this;
        }
    }
}
