// Stand-in for Touhou Little Maid's MaidFishingHook (the maid's fishing bobber).
package com.github.tartaricacid.touhoulittlemaid.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class MaidFishingHook extends Entity {
    public MaidFishingHook(Level level) { super(level); }
}
