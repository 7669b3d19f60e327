/*
 * Shifts every rendered maid and player by ClientFormation.offset. It wraps the dispatcher's
 * render call in a push, a translate and a matching pop. It also forces a maid to be drawn when a
 * mobile action may have moved its model outside its own bounding box.
 */
package dev.mero.foxcompanion.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.mero.foxcompanion.ClientFormation;
import dev.mero.foxcompanion.ClientState;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderDispatcher.class)
public class FormationRenderMixin {
    @Inject(method = "render", at = @At("HEAD"))
    private void foxcompanion$before(Entity entity, double dx, double dy, double dz, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
        if (entity instanceof EntityMaid || entity instanceof Player) {
            // The push here is balanced by the pop in foxcompanion$after. Both checks must stay
            // identical or the pose stack becomes unbalanced.
            pose.pushPose();
            Vec3 offset = ClientFormation.offset(entity, partial);
            pose.translate(offset.x, offset.y, offset.z);
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void foxcompanion$after(Entity entity, double dx, double dy, double dz, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
        // The same type test as the head injection decides whether there is a pose to pop.
        if (entity instanceof EntityMaid || entity instanceof Player) {
            pose.popPose();
        }
    }

    @Inject(method = "shouldRender", at = @At("RETURN"), cancellable = true)
    private void foxcompanion$bounds(Entity entity, Frustum frustum, double x, double y, double z, CallbackInfoReturnable<Boolean> result) {
        // This only turns a false result into true. The maid must be in a mobile action, pass its
        // own distance check, and have its box, grown by 2.5 blocks on each side, inside the
        // frustum.
        if (!result.getReturnValue() && entity instanceof EntityMaid && ClientState.action(entity).mobile() && entity.shouldRender(x, y, z) && frustum.isVisible(entity.getBoundingBox().inflate(2.5))) {
            result.setReturnValue(true);
        }
    }
}
