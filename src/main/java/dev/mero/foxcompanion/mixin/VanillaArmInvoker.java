/*
 * Mixin merges this interface into ItemInHandRenderer, so casting a renderer instance to it and
 * calling the method forwards the arguments to renderPlayerArm.
 */
package dev.mero.foxcompanion.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for {@link ItemInHandRenderer#renderPlayerArm}.
 */
@Mixin(ItemInHandRenderer.class)
public interface VanillaArmInvoker {

    /**
     * Mixin requires this parameter list to match the signature of renderPlayerArm; arguments are
     * forwarded in this order.
     */
    @Invoker("renderPlayerArm")
    void foxcompanion$arm(
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int light,
        float equipProgress,
        float swingProgress,
        HumanoidArm arm
    );
}
