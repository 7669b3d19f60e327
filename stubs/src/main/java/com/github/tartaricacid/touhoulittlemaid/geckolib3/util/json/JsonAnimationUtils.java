// Stand-in for Touhou Little Maid's geckolib3 JsonAnimationUtils (reads one clip from Bedrock animation JSON).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.util.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder.Animation;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder.ILoopType;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.molang.MolangParser;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonAnimationUtils {
    public static Animation deserializeJsonToAnimation(Map.Entry<String, JsonElement> entry, MolangParser parser) {
        if (!entry.getValue().isJsonObject()) {
            throw new IllegalArgumentException("Animation " + entry.getKey() + " is not a JSON object");
        }
        JsonObject json = entry.getValue().getAsJsonObject();
        // Length stays in seconds (0 if absent) and bones stay raw JSON; GeckoLib 3 converts
        // length to ticks and parses keyframes.
        double length = json.has("animation_length") ? json.get("animation_length").getAsDouble() : 0;
        Map<String, JsonElement> bones = new LinkedHashMap<>();
        if (json.has("bones")) {
            for (Map.Entry<String, JsonElement> bone : json.getAsJsonObject("bones").entrySet()) bones.put(bone.getKey(), bone.getValue());
        }
        return new Animation(entry.getKey(), length, ILoopType.fromJson(json.get("loop")), bones);
    }
}
