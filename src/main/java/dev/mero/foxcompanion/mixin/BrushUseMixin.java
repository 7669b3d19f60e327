/*
 * Cancels the brush's per-tick use logic for any player Interactions.brushing reports as grooming.
 * The brush animation then plays without vanilla's brushing behavior running.
 */
package dev.mero.foxcompanion.mixin;

import dev.mero.foxcompanion.Interactions;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BrushItem.class)
public class BrushUseMixin {
    @Inject(method = "onUseTick", at = @At("HEAD"), cancellable = true)
    private void foxcompanion$groom(Level level, LivingEntity entity, ItemStack stack, int remaining, CallbackInfo ci) {
        // Entities that are not players, and players who are not brushing, fall through to the
        // vanilla tick unchanged.
        if (entity instanceof Player player && Interactions.brushing(player)) {
            ci.cancel();
        }
    }
}
