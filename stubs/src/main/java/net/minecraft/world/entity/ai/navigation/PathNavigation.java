// Stand-in for Minecraft's PathNavigation (walks straight toward its target entity each tick).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    private Entity target;
    private double speedModifier;

    protected PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always succeeds here; vanilla builds a path around blocks and returns false when none is
     * found.
     */
    public boolean moveTo(Entity target, double speed) { this.target = target; speedModifier = speed; return true; }
    public void stop() { target = null; }
    public boolean isDone() { return target == null; }

    public void tick() {
        if (target != null && target.isRemoved()) stop();
        if (isDone()) return;
        Vec3 d = target.position().subtract(mob.position());
        double dist = d.horizontalDistance();
        double reach = (mob.getBbWidth() + target.getBbWidth()) / 2 + 0.5;
        if (dist <= reach) { stop(); return; }
        double step = Math.min(dist - reach, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        mob.setYRot((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90F);
        mob.move(MoverType.SELF, new Vec3(d.x / dist * step, 0, d.z / dist * step));
    }
}
