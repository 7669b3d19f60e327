// Stand-in for Touhou Little Maid's geckolib3 Animation (one clip: name, length, loop, bones as raw JSON).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder;

import com.google.gson.JsonElement;
import java.util.Map;

public class Animation {
    public final String animationName;
    public final double animationLength;
    public final ILoopType loop;
    public final Map<String, JsonElement> boneAnimations;

    public Animation(String animationName, double animationLength, ILoopType loop, Map<String, JsonElement> boneAnimations) {
        this.animationName = animationName;
        this.animationLength = animationLength;
        this.loop = loop;
        this.boneAnimations = boneAnimations;
    }
}
