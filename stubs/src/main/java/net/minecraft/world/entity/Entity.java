// Stand-in for Minecraft's Entity (position, motion with block collision, flags, riding, persistent data).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Entity {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private int id;
    private UUID uuid;
    private RandomSource random;
    private Level level;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public int tickCount;
    public float fallDistance;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, noGravity, removed, shiftKeyDown, sprinting, invisible, inWater;
    private int remainingFireTicks;
    protected float bbWidth = 0.6F, bbHeight = 1.8F;
    private String name = getClass().getSimpleName();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(Level level) {
        this.level = level;
        setId(COUNTER.incrementAndGet());
    }

    public int getId() { return id; }
    /**
     * Unlike Minecraft, setting the id also replaces the UUID and the random source with ones
     * derived from the id.
     */
    public void setId(int id) { this.id = id; this.uuid = new UUID(0, id); this.random = RandomSource.create(id); }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public CompoundTag getPersistentData() { return persistentData; }

    public void setName(String name) { this.name = name; }
    /**
     * A plain literal of the set name, by default the class's simple name; Minecraft builds it
     * from the custom or type name.
     */
    public Component getDisplayName() { return Component.literal(name); }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; stopRiding(); if (level != null) level.removeEntity(this); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Always 85% of the box height; Minecraft lets each entity type set its own eye height, such
     * as a standing player's 1.62.
     */
    public double getEyeY() { return y + bbHeight * 0.85; }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getPosition(float partial) { return new Vec3(xo + (x - xo) * partial, yo + (y - yo) * partial, zo + (z - zo) * partial); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 p) { setPos(p.x, p.y, p.z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); xo = x; yo = y; zo = z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float r) { yRot = r; }
    public void setXRot(float r) { xRot = r; }
    public float getViewYRot(float partial) { return partial == 1.0F ? yRot : yRotO + (yRot - yRotO) * partial; }
    public float getViewXRot(float partial) { return partial == 1.0F ? xRot : xRotO + (xRot - xRotO) * partial; }
    /**
     * Head and body yaw are not stored here: setting them does nothing and the head yaw always
     * reads 0.
     */
    public void setYHeadRot(float r) {}
    public float getYHeadRot() { return 0; }
    public void setYBodyRot(float r) {}

    public float getBbWidth() { return bbWidth; }
    public float getBbHeight() { return bbHeight; }
    public void setBbSize(float width, float height) { bbWidth = width; bbHeight = height; }
    public AABB getBoundingBox() { double w = bbWidth / 2.0; return new AABB(x - w, y, z - w, x + w, y + bbHeight, z + w); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 p) { return position().distanceToSqr(p); }

    /** Vanilla: closer than 64 times the box's mean edge length. */
    public boolean shouldRender(double camX, double camY, double camZ) {
        double dx = x - camX, dy = y - camY, dz = z - camZ, size = getBoundingBox().getSize();
        // No view-scale factor here; Minecraft also multiplies by the entity distance setting.
        double r = (Double.isNaN(size) ? 1 : size) * 64;
        return dx * dx + dy * dy + dz * dz < r * r;
    }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean b) { sprinting = b; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean b) { invisible = b; }
    public boolean isInWaterOrBubble() { return inWater; }
    public void setInWater(boolean b) { inWater = b; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public boolean isSpectator() { return false; }
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }
    protected int getPermissionLevel() { return 0; }

    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean startRiding(Entity v) { if (v == this) return false; stopRiding(); vehicle = v; v.passengers.add(this); return true; }
    public void stopRiding() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public float maxUpStep() { return 0; }
    protected boolean isImmobile() { return false; }
    /** Called on landing with the distance fallen (before it resets); no damage here. */
    public boolean causeFallDamage(float distance, float multiplier) { return false; }

    /**
     * Gravity, movement and drag run for every entity here; Minecraft's base entity tick moves
     * nothing, leaving that to subclasses.
     */
    public void tick() {
        xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot;
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        // Riders sit at three quarters of the vehicle's height; Minecraft places them at the
        // vehicle's passenger attachment point.
        if (vehicle != null) { setPos(vehicle.x, vehicle.y + vehicle.bbHeight * 0.75, vehicle.z); return; }
        if (isImmobile()) return;
        if (!noGravity) deltaMovement = deltaMovement.add(0, -0.08, 0);
        move(MoverType.SELF, deltaMovement);
        double f = onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(deltaMovement.x * f, deltaMovement.y * 0.98, deltaMovement.z * f);
    }

    /** Moves by d, stopping each axis at block collision boxes (y first), stepping up to maxUpStep(). */
    public void move(MoverType type, Vec3 d) {
        AABB bb = getBoundingBox();
        float step = maxUpStep();
        List<AABB> obs = new ArrayList<>();
        if (level != null)
            for (VoxelShape s : level.getBlockCollisions(this, bb.expandTowards(d).expandTowards(0, step, 0))) obs.addAll(s.toAabbs());
        Vec3 m = collide(bb, d, obs);
        boolean hx = Math.abs(m.x - d.x) > 1.0E-5, hz = Math.abs(m.z - d.z) > 1.0E-5;
        if (step > 0 && (hx || hz) && (onGround || m.y != d.y && d.y < 0)) {
            Vec3 up = collide(bb, new Vec3(0, step, 0), obs);
            Vec3 side = collide(bb.move(up), new Vec3(d.x, 0, d.z), obs);
            Vec3 down = collide(bb.move(up).move(side), new Vec3(0, -up.y + Math.min(0, m.y), 0), obs);
            Vec3 s = up.add(side).add(down);
            if (s.horizontalDistanceSqr() > m.horizontalDistanceSqr() + 1.0E-9) {
                m = s;
                hx = Math.abs(m.x - d.x) > 1.0E-5; hz = Math.abs(m.z - d.z) > 1.0E-5;
            }
        }
        setPos(x + m.x, y + m.y, z + m.z);
        boolean vertical = m.y != d.y;
        onGround = vertical && d.y < 0;
        if (hx || hz || vertical) deltaMovement = new Vec3(hx ? 0 : deltaMovement.x, vertical ? 0 : deltaMovement.y, hz ? 0 : deltaMovement.z);
        if (onGround) {
            if (fallDistance > 0) causeFallDamage(fallDistance, 1.0F);
            fallDistance = 0;
        } else if (m.y < 0) fallDistance -= (float) m.y;
    }

    private static Vec3 collide(AABB bb, Vec3 d, List<AABB> obs) {
        double dx = d.x, dy = d.y, dz = d.z;
        if (dy != 0) { dy = clip(obs, bb, 1, dy); bb = bb.move(0, dy, 0); }
        boolean zFirst = Math.abs(dx) < Math.abs(dz);
        if (zFirst && dz != 0) { dz = clip(obs, bb, 2, dz); bb = bb.move(0, 0, dz); }
        if (dx != 0) { dx = clip(obs, bb, 0, dx); bb = bb.move(dx, 0, 0); }
        if (!zFirst && dz != 0) dz = clip(obs, bb, 2, dz);
        return new Vec3(dx, dy, dz);
    }

    /** Limits movement d along axis (0 x, 1 y, 2 z) so that box b does not enter any obstacle. */
    private static double clip(List<AABB> obs, AABB b, int axis, double d) {
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        double r = d;
        for (AABB o : obs) {
            double[] olo = {o.minX, o.minY, o.minZ}, ohi = {o.maxX, o.maxY, o.maxZ};
            boolean overlap = true;
            for (int a = 0; a < 3; a++)
                if (a != axis && (ohi[a] <= lo[a] + 1.0E-7 || olo[a] >= hi[a] - 1.0E-7)) overlap = false;
            if (!overlap) continue;
            if (d > 0 && olo[axis] >= hi[axis] - 1.0E-7) r = Math.min(r, olo[axis] - hi[axis]);
            else if (d < 0 && ohi[axis] <= lo[axis] + 1.0E-7) r = Math.max(r, ohi[axis] - lo[axis]);
        }
        return r != d && Math.abs(r) < 1.0E-7 ? 0 : r;
    }

    @Override public String toString() { return name + "#" + id + position(); }
}
