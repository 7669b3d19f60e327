// Stand-in for Touhou Little Maid's AnimationState (a named clip with a play predicate).
package com.github.tartaricacid.touhoulittlemaid.client.animation.gecko;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder.ILoopType;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate.AnimationEvent;
import java.util.function.BiPredicate;

public class AnimationState {
    private final String animationName;
    private final int priority;
    private final BiPredicate<IMaid, AnimationEvent<?>> predicate;

    /**
     * Drops loopType, unlike the maid mod's class, which keeps it for playback.
     */
    public AnimationState(String animationName, ILoopType loopType, int priority, BiPredicate<IMaid, AnimationEvent<?>> predicate) {
        this.animationName = animationName;
        this.priority = priority;
        this.predicate = predicate;
    }

    public String getAnimationName() { return animationName; }

    public int getPriority() { return priority; }

    public boolean test(IMaid maid, AnimationEvent<?> event) { return predicate.test(maid, event); }
}
