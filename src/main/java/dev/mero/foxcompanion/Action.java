/*
 * Lists the companion interactions and derives from each one a wire id, a config code and an
 * animation key. It also gives the grouping flags the client uses to tell which actions seat the
 * player, move with the owner, count as resting or are requests.
 */
package dev.mero.foxcompanion;

import java.util.Locale;

public enum Action {
    NONE,
    ASK_PAT,
    PAT,
    ASK_HUG,
    HUG,
    SLEEP,
    HAND,
    BACK_HUG,
    LEAN,
    ASK_REST,
    REST,
    PLAYER_LEAN,
    SIT_LEAN,
    MAID_LAP,
    PLAYER_LAP,
    BRUSH,
    LIFT,
    FACE_HUG,
    FISH,
    UMBRELLA,
    CARRY,
    ASK_UMBRELLA,
    COOK_PRAISE;

    /** Stable id on the wire; never reorder an existing constant. */
    public int id() {
        return ordinal();
    }

    public String code() {
        // The code is zero-padded to two digits: SLEEP (ordinal 5) gives "A05", the string checked
        // against the config's disabled list.
        return String.format(Locale.ROOT, "A%02d", id());
    }

    public boolean seatedPlayer() {
        return this == REST || this == SIT_LEAN || this == MAID_LAP || this == PLAYER_LAP || this == BRUSH;
    }

    public boolean mobile() {
        return this == PAT
                || this == HUG
                || this == BACK_HUG
                || this == LEAN
                || this == PLAYER_LEAN
                || this == FACE_HUG
                || this == HAND
                || this == UMBRELLA
                || this == CARRY
                || this == LIFT;
    }

    public boolean resting() {
        return seatedPlayer() || this == ASK_REST;
    }

    public String animation() {
        return "winefox_companion." + name().toLowerCase(Locale.ROOT);
    }

    public boolean request() {
        return this == ASK_PAT || this == ASK_HUG || this == ASK_REST || this == ASK_UMBRELLA;
    }

    public static Action of(int id) {
        // Any id outside 0..count-1, negative or too large, falls back to NONE instead of
        // throwing.
        return id >= 0 && id < values().length ? values()[id] : NONE;
    }
}
