/*
 * On the server, makes a player count as not having slept long enough while
 * Interactions.holdsNight is true for them. The night does not pass while that holds.
 */
package dev.mero.foxcompanion.mixin;

import dev.mero.foxcompanion.Interactions;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public class SleepVoteMixin {
    @Inject(method = "isSleepingLongEnough", at = @At("HEAD"), cancellable = true)
    private void foxcompanion$watch(CallbackInfoReturnable<Boolean> result) {
        // The client, and any player for whom holdsNight is false, keep the vanilla result.
        if (!((Player) (Object) this).level().isClientSide && Interactions.holdsNight((Player) (Object) this)) {
            result.setReturnValue(false);
        }
    }
}
