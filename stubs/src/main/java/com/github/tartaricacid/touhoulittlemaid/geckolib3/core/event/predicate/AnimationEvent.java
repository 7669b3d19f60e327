// Stand-in for Touhou Little Maid's geckolib3 AnimationEvent (what an animation predicate sees).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate;

import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.AnimatableEntity;

public class AnimationEvent<T extends AnimatableEntity<?>> {
    private final T animatable;

    public AnimationEvent(T animatable, float partialTick) { this.animatable = animatable; }

    public T getAnimatableEntity() { return animatable; }
}
