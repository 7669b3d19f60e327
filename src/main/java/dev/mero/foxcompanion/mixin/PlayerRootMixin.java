/*
 * Adjusts the root transform of a rendered player after vanilla rotations, based on the player's
 * Action. Seated actions turn the body to a stored heading and lower it. PLAYER_LAP also lays the
 * body on its side, and lean actions tilt it.
 */
package dev.mero.foxcompanion.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.mero.foxcompanion.Action;
import dev.mero.foxcompanion.ClientState;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerRenderer.class)
public class PlayerRootMixin {
    @Inject(method = "setupRotations(Lnet/minecraft/client/player/AbstractClientPlayer;Lcom/mojang/blaze3d/vertex/PoseStack;FFFF)V", at = @At("TAIL"))
    private void foxcompanion$root(AbstractClientPlayer player, PoseStack pose, float ageInTicks, float bodyYaw, float partialTick, float scale, CallbackInfo ci) {
        Action action = ClientState.action(player);
        if (action.seatedPlayer()) {
            // Vanilla has already rotated by 180 - bodyYaw, so adding bodyYaw - heading gives 180
            // - heading. The body faces the stored "foxcompanion_heading" whatever bodyYaw is.
            pose.mulPose(Axis.YP.rotationDegrees(bodyYaw - player.getPersistentData().getFloat("foxcompanion_heading")));
        }
        if (action == Action.PLAYER_LAP) {
            // Each operation applies in the frame left by the previous one, so the offset, the 78°
            // roll and the -90° turn must stay in this order.
            pose.translate(1.45, 0.02, -0.45);
            pose.mulPose(Axis.ZP.rotationDegrees(78));
            pose.mulPose(Axis.YP.rotationDegrees(-90));
        } else if (action.seatedPlayer()) {
            // This 0.65 drop matches the first-person camera drop in RestCameraMixin.
            pose.translate(0, -0.65, 0);
        }
        if (action == Action.PLAYER_LEAN || action == Action.SIT_LEAN) {
            // Both lean actions tilt the whole body by -9° on top of the head tilt set in
            // PlayerPoseMixin.
            pose.mulPose(Axis.ZP.rotationDegrees(-9));
        }
    }
}
