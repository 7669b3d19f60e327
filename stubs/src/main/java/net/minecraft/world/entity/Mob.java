// Stand-in for Minecraft's Mob (a living entity with a target, navigation and look control).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation(this) {};
    private final LookControl lookControl = new LookControl(this);

    protected Mob(Level level) { super(level); }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }

    @Override public void tick() {
        super.tick();
        // Runs every tick here; vanilla ticks navigation and look control from the server AI step.
        if (!isImmobile() && !isPassenger()) navigation.tick();
        lookControl.tick();
    }
}
