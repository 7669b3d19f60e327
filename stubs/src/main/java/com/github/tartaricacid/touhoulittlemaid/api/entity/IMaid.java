// Stand-in for Touhou Little Maid's IMaid.
package com.github.tartaricacid.touhoulittlemaid.api.entity;

import net.minecraft.world.entity.Mob;

public interface IMaid {
    Mob asEntity();
}
