// Stand-in for Minecraft's PathNavigation (walks straight toward its target each tick).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public boolean moveTo(Entity target, double speed) { targetEntity = target; targetPos = null; speedModifier = speed; return true; }
    public boolean moveTo(double x, double y, double z, double speed) { targetEntity = null; targetPos = new Vec3(x, y, z); speedModifier = speed; return true; }
    public void stop() { targetEntity = null; targetPos = null; }
    public boolean isDone() { return targetEntity == null && targetPos == null; }
    public Entity getTargetEntity() { return targetEntity; }

    /** One step of speed * MOVEMENT_SPEED toward the target; done once within reach. */
    public void tick() {
        if (targetEntity != null && targetEntity.isRemoved()) stop();
        if (isDone()) return;
        Vec3 d = (targetEntity != null ? targetEntity.position() : targetPos).subtract(mob.position());
        double dist = d.horizontalDistance();
        double reach = targetEntity != null ? (mob.getBbWidth() + targetEntity.getBbWidth()) / 2 + 0.5 : 0.1;
        if (dist <= reach) { stop(); return; }
        double step = Math.min(dist - reach, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        mob.setYRot((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90F);
        mob.move(MoverType.SELF, new Vec3(d.x / dist * step, 0, d.z / dist * step));
    }
}
