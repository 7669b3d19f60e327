// Stand-in for Touhou Little Maid's geckolib3 AnimatableEntity (an entity with its animation file).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AnimatableEntity<E extends Entity> {
    private final ResourceLocation animationFileLocation;

    protected AnimatableEntity(E entity, ResourceLocation animationFileLocation) { this.animationFileLocation = animationFileLocation; }

    public ResourceLocation getAnimationFileLocation() { return animationFileLocation; }
}
