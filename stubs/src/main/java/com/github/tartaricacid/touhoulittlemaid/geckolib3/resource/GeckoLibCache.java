// Stand-in for Touhou Little Maid's geckolib3 GeckoLibCache (animation files by location).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.resource;

import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.molang.MolangParser;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.file.AnimationFile;
import java.util.HashMap;
import net.minecraft.resources.ResourceLocation;

public class GeckoLibCache {
    private static final GeckoLibCache INSTANCE = new GeckoLibCache();
    public final MolangParser parser = new MolangParser();
    private final HashMap<ResourceLocation, AnimationFile> animations = new HashMap<>();

    public static GeckoLibCache getInstance() { return INSTANCE; }

    public HashMap<ResourceLocation, AnimationFile> getAnimations() { return animations; }
}
