// Stand-in for Touhou Little Maid's Cloth Config menu (builds its config screen and lets other mods add entries).
package com.github.tartaricacid.touhoulittlemaid.compat.cloth;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.AddClothConfigEvent;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.neoforged.neoforge.common.NeoForge;

public final class MenuIntegration {
    /** The screen as the player opens it from the maid mod's config button. */
    public static ConfigBuilder getConfigBuilder() {
        ConfigBuilder root = ConfigBuilder.create();
        NeoForge.EVENT_BUS.post(new AddClothConfigEvent(root, ConfigEntryBuilder.create()));
        return root;
    }
}
