/*
 * Replaces the local at index 8 in the first-person brush transform while Interactions.brushing
 * holds for the player. The wave then runs at half its usual size during grooming.
 */
package dev.mero.foxcompanion.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.mero.foxcompanion.Interactions;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ItemInHandRenderer.class)
public class BrushTempoMixin {
    @ModifyVariable(method = "applyBrushTransform", at = @At("STORE"), index = 8)
    private float foxcompanion$halfSpeed(float original, PoseStack pose, float partial, HumanoidArm arm, ItemStack stack, Player player, float maxDuration) {
        // The modulo-20 cycle stays the same but is halved. With 37 ticks remaining and a partial
        // tick of 0.5, the result is (17 - 0.5 + 1) * 0.5 = 8.75. A null player or a player who is
        // not brushing keeps the original value.
        return player != null && Interactions.brushing(player)
                ? (player.getUseItemRemainingTicks() % 20 - partial + 1) * 0.5F
                : original;
    }
}
