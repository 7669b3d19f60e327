// Stand-in for Cloth Config's ConfigBuilder (the screen's categories; save runs entry save consumers).
package me.shedaniel.clothconfig2.api;

import java.util.List;
import me.shedaniel.clothconfig2.impl.ConfigBuilderImpl;
import net.minecraft.network.chat.Component;

public interface ConfigBuilder {
    static ConfigBuilder create() { return new ConfigBuilderImpl(); }

    ConfigCategory getOrCreateCategory(Component name);

    List<ConfigCategory> getCategories();

    /** Like pressing "Save": runs the save consumer of every entry that shows no error. */
    void save();
}
