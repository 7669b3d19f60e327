// Stand-in for Minecraft's Camera: placed at the entity's eyes with its rotation.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot;
    private boolean detached;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.detached = detached;
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
        setPosition(entity.getPosition(partialTick).add(0, entity.getBbHeight() * 0.9D, 0));
        // Backs off a fixed 4 blocks and ignores the level, whereas Minecraft's camera stops short
        // of blocks in the way.
        if (detached) {
            if (thirdPersonReverse) setRotation(yRot + 180, -xRot);
            double y = Math.toRadians(yRot), x = Math.toRadians(xRot);
            Vec3 look = new Vec3(-Math.sin(y) * Math.cos(x), -Math.sin(x), Math.cos(y) * Math.cos(x));
            setPosition(position.subtract(look.scale(4)));
        }
    }

    protected void setPosition(Vec3 position) { this.position = position; }
    protected void setRotation(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public Vec3 getPosition() { return position; }
    public boolean isDetached() { return detached; }
}
