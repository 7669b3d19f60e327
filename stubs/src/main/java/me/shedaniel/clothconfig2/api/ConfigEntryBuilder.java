// Stand-in for Cloth Config's ConfigEntryBuilder (starts field builders).
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import net.minecraft.network.chat.Component;

public interface ConfigEntryBuilder {
    static ConfigEntryBuilder create() { return IntFieldBuilder::new; }

    IntFieldBuilder startIntField(Component fieldName, int value);
}
