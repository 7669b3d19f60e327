// Stand-in for Touhou Little Maid's AddClothConfigEvent (posted while its Cloth Config screen is built).
package com.github.tartaricacid.touhoulittlemaid.api.event.client;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.neoforged.bus.api.Event;

public class AddClothConfigEvent extends Event {
    private final ConfigBuilder root;
    private final ConfigEntryBuilder entryBuilder;

    public AddClothConfigEvent(ConfigBuilder root, ConfigEntryBuilder entryBuilder) {
        this.root = root;
        this.entryBuilder = entryBuilder;
    }

    public ConfigBuilder getRoot() { return root; }

    public ConfigEntryBuilder getEntryBuilder() { return entryBuilder; }
}
