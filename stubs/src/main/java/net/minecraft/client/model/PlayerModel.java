// Stand-in for Minecraft's PlayerModel: humanoid parts posed with plain walking angles.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head = new ModelPart(), hat = new ModelPart();
    public final ModelPart leftArm = new ModelPart(), rightArm = new ModelPart();
    public final ModelPart leftLeg = new ModelPart(), rightLeg = new ModelPart();
    public final ModelPart leftSleeve = new ModelPart(), rightSleeve = new ModelPart();
    public final ModelPart leftPants = new ModelPart(), rightPants = new ModelPart();

    /**
     * Only the walking swing: no arm bob, crouch, riding or attack pose, all of which Minecraft's
     * humanoid model adds.
     */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        ModelPart[] limbs = {leftArm, rightArm, leftLeg, rightLeg};
        for (ModelPart p : limbs) p.yRot = p.zRot = 0;
        head.yRot = (float) Math.toRadians(netHeadYaw);
        head.xRot = (float) Math.toRadians(headPitch);
        head.zRot = 0;
        float swing = limbSwing * 0.6662F;
        rightArm.xRot = (float) Math.cos(swing + Math.PI) * limbSwingAmount;
        leftArm.xRot = (float) Math.cos(swing) * limbSwingAmount;
        rightLeg.xRot = (float) Math.cos(swing) * 1.4F * limbSwingAmount;
        leftLeg.xRot = (float) Math.cos(swing + Math.PI) * 1.4F * limbSwingAmount;
        hat.copyFrom(head);
        leftSleeve.copyFrom(leftArm);
        rightSleeve.copyFrom(rightArm);
        leftPants.copyFrom(leftLeg);
        rightPants.copyFrom(rightLeg);
    }
}
