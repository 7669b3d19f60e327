// Stand-in for Minecraft's MemoryModuleType (a key into a Brain's memories).
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> WALK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> LOOK_TARGET = new MemoryModuleType<>();
}
