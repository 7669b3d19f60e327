/*
 * Reads the companion action synced into an entity's persistent data, returning NONE once the
 * expiry tick has passed.
 */
package dev.mero.foxcompanion;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public final class ClientState {
    public static final String ACTION = "foxcompanion_action";
    public static final String UNTIL = "foxcompanion_until";
    public static final String OWNER = "foxcompanion_owner";

    public static Action action(Entity entity) {
        CompoundTag tag = entity.getPersistentData();
        // The action is still live on the expiry tick itself, and an entity with no stored tags
        // reads NONE.
        if (tag.getInt(UNTIL) < entity.tickCount) {
            return Action.NONE;
        }
        return Action.of(tag.getInt(ACTION));
    }
}
