// Stand-in for Touhou Little Maid's geckolib3 AnimationFile (clips by name).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.file;

import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder.Animation;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnimationFile {
    private final Map<String, Animation> animations = new LinkedHashMap<>();

    public Animation getAnimation(String name) { return animations.get(name); }

    public void putAnimation(String name, Animation animation) { animations.put(name, animation); }
}
