/*
 * Poses the player model after vanilla setupAnim according to the player's current Action from
 * ClientState. A flag records that a pose was applied, and the next setupAnim call on the same
 * model first zeroes the head, hat and leg zRot and the arm yRot. Overlay parts are copied from
 * their base parts last so sleeves, pants and hat follow the pose.
 */
package dev.mero.foxcompanion.mixin;

import dev.mero.foxcompanion.Action;
import dev.mero.foxcompanion.ClientState;
import dev.mero.foxcompanion.Interactions;
import dev.mero.foxcompanion.PlayerPresentation;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public class PlayerPoseMixin {
    @Unique
    private boolean foxcompanion$posed;

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"))
    private void foxcompanion$reset(LivingEntity entity, float walkAnimation, float walkAmount, float ageInTicks, float headYaw, float headPitch, CallbackInfo ci) {
        if (!foxcompanion$posed) {
            return;
        }

        PlayerModel<?> model = (PlayerModel<?>) (Object) this;
        model.head.zRot = 0; model.hat.zRot = 0;
        model.leftLeg.zRot = 0; model.rightLeg.zRot = 0;
        model.leftArm.yRot = 0; model.rightArm.yRot = 0;
        foxcompanion$posed = false;
    }

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("RETURN"))
    private void foxcompanion$pose(LivingEntity target, float walkAnimation, float walkAmount, float ageInTicks, float headYaw, float headPitch, CallbackInfo ci) {
        // The pose is skipped while PlayerPresentation.drawingHand is set and for non-player
        // entities.
        if (!(target instanceof Player player) || PlayerPresentation.drawingHand) {
            return;
        }

        Action action = ClientState.action(player);
        // NONE, request actions and FISH keep the vanilla animation.
        if (action == Action.NONE || action.request() || action == Action.FISH) {
            return;
        }

        foxcompanion$posed = true;
        PlayerModel<?> model = (PlayerModel<?>) (Object) this;
        // This gives an idle sway of ±0.04 radians with a period of about 35 ticks (2π / 0.18).
        float swing = (float) Math.sin(ageInTicks * 0.18) * 0.04F;

        if (action == Action.PLAYER_LAP) { model.head.yRot = 0; model.head.xRot = -0.12F; }
        if (action == Action.SLEEP) { model.head.yRot = -1.1F; model.head.xRot = 0.08F; }
        // Seated actions swing the legs forward by 1.4 radians and splay them slightly. PLAYER_LAP
        // is excluded because the next line gives it nearly straight legs.
        if (action.seatedPlayer() && action != Action.PLAYER_LAP) {
            model.leftLeg.xRot = -1.4F;
            model.rightLeg.xRot = -1.4F;
            model.leftLeg.yRot = -0.35F;
            model.rightLeg.yRot = 0.35F;
            model.leftLeg.zRot = -0.05F;
            model.rightLeg.zRot = 0.05F;
        }
        if (action == Action.PLAYER_LAP) { model.leftLeg.xRot = 0.12F; model.rightLeg.xRot = 0.04F; model.leftLeg.yRot = 0; model.rightLeg.yRot = 0; }
        // The default raised arms are set unless the player is actively brushing, so the brush use
        // animation stays untouched.
        if (!Interactions.brushing(player) || !player.isUsingItem()) {
            model.leftArm.xRot = -0.35F + swing;
            model.rightArm.xRot = -0.35F - swing;
        }

        // The blocks below run in order, and later ones override earlier ones.
        if (action == Action.PAT) {
            model.rightArm.xRot = -1.7F + swing;
            model.rightArm.yRot = -0.3F;
        }
        if (action == Action.HUG || action == Action.FACE_HUG || action == Action.LIFT) {
            model.leftArm.xRot = -1.2F + swing;
            model.rightArm.xRot = -1.2F - swing;
            model.leftArm.yRot = 0.4F;
            model.rightArm.yRot = -0.4F;
        }
        if (action == Action.CARRY) {
            model.leftArm.xRot = 0.6F;
            model.rightArm.xRot = 0.6F;
        }
        // LIFT first gets the hug pose from the block above, then raises both arms to -2.25 while
        // keeping the hug's 0.4 yaw.
        if (action == Action.LIFT) {
            model.leftArm.xRot = -2.25F + swing;
            model.rightArm.xRot = -2.25F - swing;
        }
        if (action == Action.PLAYER_LEAN || action == Action.SIT_LEAN) {
            model.head.zRot = -0.16F;
        }

        // The overlay parts are copied after every change so the outer skin layer matches the
        // final pose.
        model.leftSleeve.copyFrom(model.leftArm);
        model.rightSleeve.copyFrom(model.rightArm);
        model.leftPants.copyFrom(model.leftLeg);
        model.rightPants.copyFrom(model.rightLeg);
        model.hat.copyFrom(model.head);
    }
}
