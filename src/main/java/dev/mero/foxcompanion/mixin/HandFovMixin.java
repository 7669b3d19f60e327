/*
 * Takes the hand-speed modifier back out of the movement speed used to compute the field of view.
 * Walking hand in hand then changes the player's speed without zooming the view.
 */
package dev.mero.foxcompanion.mixin;

import dev.mero.foxcompanion.Interactions;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(AbstractClientPlayer.class)
public class HandFovMixin {
    @Redirect(
            method = "getFieldOfViewModifier",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/player/AbstractClientPlayer;getAttributeValue(Lnet/minecraft/core/Holder;)D"
            )
    )
    private double foxcompanion$fovSpeed(AbstractClientPlayer instance, Holder<Attribute> attribute) {
        double base = instance.getAttributeValue(attribute);
        // Every other attribute read inside getFieldOfViewModifier is returned unchanged.
        if (attribute != Attributes.MOVEMENT_SPEED) {
            return base;
        }

        AttributeInstance speed = instance.getAttribute(attribute);
        AttributeModifier hand = speed == null ? null : speed.getModifier(Interactions.HAND_SPEED_ID);
        // Only an ADD_MULTIPLIED_TOTAL modifier with HAND_SPEED_ID is undone, because that
        // operation multiplies the final value by (1 + amount).
        if (hand == null || hand.operation() != AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
            return base;
        }

        // With an amount of -0.5, the scale is 0.5 and a speed of 0.05 is read as 0.1, as if the
        // modifier were absent. An amount of -1 or lower gives a scale of zero or less, which
        // cannot be divided out, so base is kept.
        double scale = 1 + hand.amount();
        return scale > 0 ? base / scale : base;
    }
}
