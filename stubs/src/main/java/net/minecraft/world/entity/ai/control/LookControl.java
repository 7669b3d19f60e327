// Stand-in for Minecraft's LookControl (turns a mob's head toward a stored point).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity e, float yMax, float xMax) {
        wantedX = e.getX(); wantedY = e.getEyeY(); wantedZ = e.getZ(); yMaxRotSpeed = yMax; xMaxRotAngle = xMax; lookAtCooldown = 2;
    }

    public void tick() {
        // Idle here, while vanilla resets pitch each tick and, without a look target, turns the
        // head back toward the body.
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.setYHeadRot(turn(mob.getYHeadRot(), yaw, yMaxRotSpeed));
        mob.setXRot(turn(mob.getXRot(), pitch, xMaxRotAngle));
    }

    private static float turn(float from, float to, float max) {
        float d = ((to - from) % 360F + 540F) % 360F - 180F;
        return from + Math.max(-max, Math.min(max, d));
    }
}
