/*
 * Keeps a per-maid opt-out flag in the maid's persistent NBT and keeps clients in step with it.
 * set checks the request, writes the flag, stops a running interaction when disabling, reschedules
 * the next random interaction and broadcasts the new state. tracking sends the flag to each player
 * who starts tracking a maid, so players who see her later also get it.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "winefox_companion")
public final class MaidPreferences {
    public static final String DISABLED = "winefox_companion:interactions_disabled";

    /**
     * A missing key reads as false, so every maid counts as enabled until set is called.
     */
    public static boolean enabled(EntityMaid maid) {
        return !maid.getPersistentData().getBoolean(DISABLED);
    }

    public static boolean set(ServerPlayer player, EntityMaid maid, boolean enabled) {
        if (Boolean.getBoolean("fox.debug")) System.out.println("FOX_PREF_SET enabled=" + enabled + " alive=" + maid.isAlive()
                + "," + player.isAlive() + " spectator=" + player.isSpectator() + " owner=" + maid.isOwnedBy(player)
                + " distance=" + maid.distanceToSqr(player) + " sight=" + player.hasLineOfSight(maid));
        // Rejects without changing anything unless both are alive, the player is not a spectator
        // and owns the maid, they share a level, the maid is within 4 blocks (16 is the squared
        // distance) and she is in sight.
        if (!maid.isAlive() || !player.isAlive() || player.isSpectator() || !maid.isOwnedBy(player)
                || maid.level() != player.level() || maid.distanceToSqr(player) > 16.0D
                || !player.hasLineOfSight(maid)) return false;
        // Stored inverted so that the default, absent key means enabled.
        maid.getPersistentData().putBoolean(DISABLED, !enabled);
        if (!enabled) Interactions.stop(maid);
        // Rescheduling in both cases restarts the random timer from now.
        NaturalInteractions.schedule(maid);
        FoxNetwork.maidPreference(maid, player);
        return true;
    }

    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer p && event.getTarget() instanceof EntityMaid m) {
            FoxNetwork.maidPreferenceTo(m, p);
        }
    }
}
