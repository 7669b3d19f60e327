// Stand-in for Touhou Little Maid's geckolib3 ILoopType (how a clip ends).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder;

import com.google.gson.JsonElement;

public interface ILoopType {
    /** JSON "loop": true or "loop" loops, "hold_on_last_frame" holds, anything else plays once. */
    static ILoopType fromJson(JsonElement json) {
        if (json == null || !json.isJsonPrimitive()) return EDefaultLoopTypes.PLAY_ONCE;
        if (json.getAsJsonPrimitive().isBoolean()) return json.getAsBoolean() ? EDefaultLoopTypes.LOOP : EDefaultLoopTypes.PLAY_ONCE;
        return switch (json.getAsString()) {
            case "hold_on_last_frame" -> EDefaultLoopTypes.HOLD_ON_LAST_FRAME;
            case "loop", "true" -> EDefaultLoopTypes.LOOP;
            default -> EDefaultLoopTypes.PLAY_ONCE;
        };
    }

    enum EDefaultLoopTypes implements ILoopType { LOOP, PLAY_ONCE, HOLD_ON_LAST_FRAME }
}
