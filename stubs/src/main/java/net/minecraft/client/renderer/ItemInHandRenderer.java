// Stand-in for Minecraft's ItemInHandRenderer: records arms drawn and the brush swing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    public final List<HumanoidArm> armsDrawn = new ArrayList<>();
    public float lastBrushAngle; // degrees

    /** One hand of a frame, like vanilla renderArmWithItem: an empty main hand draws the arm, a used brush swings. */
    public void renderHand(Player player, float partialTick, InteractionHand hand, ItemStack stack, PoseStack pose, MultiBufferSource buffers, int light) {
        boolean main = hand == InteractionHand.MAIN_HAND;
        HumanoidArm arm = main ? player.getMainArm() : player.getMainArm().getOpposite();
        pose.pushPose();
        if (stack.isEmpty()) {
            if (main && !player.isInvisible()) renderPlayerArm(pose, buffers, light, 0.0F, 0.0F, arm);
        } else if (player.isUsingItem() && stack.getItem() instanceof BrushItem) {
            applyBrushTransform(pose, partialTick, arm, stack, player, 0.0F);
        }
        pose.popPose();
    }

    /**
     * Draws nothing: the arm is only added to armsDrawn, where Minecraft renders the arm model.
     */
    private void renderPlayerArm(PoseStack pose, MultiBufferSource buffers, int light, float equipProgress, float swingProgress, HumanoidArm arm) {
        armsDrawn.add(arm);
    }

    /**
     * Only the X-axis swing is applied; Minecraft also positions the arm and draws the brush.
     */
    private void applyBrushTransform(PoseStack pose, float partialTick, HumanoidArm arm, ItemStack stack, Player player, float equipProgress) {
        float ticks = (float) (player.getUseItemRemainingTicks() % 10); // slot 7
        float phase = ticks - partialTick + 1.0F; // slot 8, the mixin's STORE target
        float progress = 1.0F - phase / 10.0F;
        float angle = -15.0F + 75.0F * (float) Math.cos(progress * 2.0F * Math.PI);
        pose.mulPose(Axis.XP.rotationDegrees(angle));
        lastBrushAngle = angle;
    }
}
