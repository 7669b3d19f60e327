// Stand-in for Touhou Little Maid's AnimationManager (keeps the registered animation states).
package com.github.tartaricacid.touhoulittlemaid.client.animation.gecko;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate.AnimationEvent;
import java.util.*;

public class AnimationManager {
    private static final AnimationManager INSTANCE = new AnimationManager();
    private final List<AnimationState> states = new ArrayList<>();

    public static AnimationManager getInstance() { return INSTANCE; }

    public void register(AnimationState state) { states.add(state); }

    /** Names of the states whose predicate passes, highest priority first (registration order on ties). */
    public List<String> play(IMaid maid, AnimationEvent<?> event) {
        List<String> names = new ArrayList<>();
        states.stream().sorted(Comparator.comparingInt(AnimationState::getPriority).reversed())
                .forEach(s -> { if (s.test(maid, event)) names.add(s.getAnimationName()); });
        return names;
    }
}
