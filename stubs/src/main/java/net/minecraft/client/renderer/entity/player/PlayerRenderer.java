// Stand-in for Minecraft's PlayerRenderer: turns the body and poses the model.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;

public class PlayerRenderer {
    public final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();

    public void render(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        float age = player.tickCount + partialTick;
        // Passes the view yaw where Minecraft uses the interpolated body yaw, and nothing is
        // drawn.
        setupRotations(player, pose, age, player.getViewYRot(partialTick), partialTick, 0.9375F);
        float speed = (float) Math.min(1.0D, player.getDeltaMovement().horizontalDistance() * 4.0D);
        model.setupAnim(player, age, speed, age, 0.0F, player.getViewXRot(partialTick));
        pose.popPose();
    }

    protected void setupRotations(AbstractClientPlayer player, PoseStack pose, float ageInTicks, float bodyYaw, float partialTick, float scale) {
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - bodyYaw));
    }
}
