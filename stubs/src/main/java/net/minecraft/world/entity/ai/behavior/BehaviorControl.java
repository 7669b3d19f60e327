// Stand-in for Minecraft's BehaviorControl (a brain behaviour; type only here).
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.LivingEntity;

public interface BehaviorControl<E extends LivingEntity> {}
