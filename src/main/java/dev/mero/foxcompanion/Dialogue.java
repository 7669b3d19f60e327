/*
 * Maps a dialogue group key to the number of lines it holds, so callers can size or pick within a
 * group by its key string.
 */
package dev.mero.foxcompanion;

/** 对白目录：各对白组的台词数量。 */
public final class Dialogue {

    // 各对白组的台词数量；未知的组返回 0
    public static int count(String group) {
        // Matching is exact and case-sensitive, and a null group throws a NullPointerException
        // rather than reaching the default.
        return switch (group) {
            // 请求
            case "ASK_PAT" -> 6;
            case "ASK_HUG" -> 6;
            case "ASK_REST" -> 6;
            case "ASK_UMBRELLA" -> 6;

            // 动作台词
            case "SIT_LEAN" -> 6;
            // These touch groups hold 7 lines each, while the rest hold 6.
            case "PAT" -> 7;           // 摸头
            case "HAND" -> 7;          // 牵手
            case "HUG" -> 7;           // 拥抱
            case "BACK_HUG" -> 7;      // 从背后拥抱
            case "FACE_HUG" -> 6;
            case "REST" -> 6;

            // 主人与女仆互相抱起/坐怀
            case "MAID_LAP" -> 6;
            case "PLAYER_LAP" -> 6;
            case "LIFT" -> 6;
            case "CARRY" -> 6;

            // 事件线
            case "BRUSH" -> 6;
            case "FISH" -> 6;          // 等鱼
            case "LEAN" -> 6;          // 女仆靠在主人身上
            case "PLAYER_LEAN" -> 6;   // 主人靠在女仆身上
            case "SLEEP" -> 6;
            case "UMBRELLA" -> 6;      // 雨天撑伞
            case "DIAMOND" -> 6;
            case "COOK_PRAISE" -> 6;
            // Callers should treat 0 as "no lines" and not use it as a bound for picking one.
            default -> 0;
        };
    }

}
