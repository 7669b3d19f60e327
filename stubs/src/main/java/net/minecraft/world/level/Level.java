// Stand-in for Minecraft's Level (blocks in a map over a stone floor, entities by id, time, rain).
package net.minecraft.world.level;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Blocks live in a plain map with no chunks or height limits: unset cells read as stone below y 0
 * and air elsewhere, and rain reaches a position when no non-air block lies above it up to the
 * highest y ever set, without the biome and heightmap checks the real level makes.
 */
public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private int topBlockY = -1;
    private long gameTime, dayTime;
    private boolean raining;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        topBlockY = Math.max(topBlockY, pos.getY());
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : (pos.getY() < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public void addFreshEntity(Entity e) { e.setLevel(this); entities.put(e.getId(), e); }
    public void removeEntity(Entity e) { if (entities.remove(e.getId(), e)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this)); }
    public Entity getEntity(int id) { return entities.get(id); }
    public Collection<Entity> entities() { return Collections.unmodifiableCollection(entities.values()); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    /** Shapes (in world coordinates) of the blocks whose collision boxes overlap box. */
    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    VoxelShape s = getBlockState(p).getCollisionShape(this, p);
                    s = s.move(x, y, z);
                    if (s.toAabbs().stream().anyMatch(box::intersects)) out.add(s);
                }
        return out;
    }

    public boolean noCollision(Entity entity, AABB box) { return !getBlockCollisions(entity, box).iterator().hasNext(); }

    public long getGameTime() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    /** Time of day; unlike the game time it jumps when the night is slept through. */
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public void setRaining(boolean raining) { this.raining = raining; }

    /** Raining and nothing but air above pos. */
    public boolean isRainingAt(BlockPos pos) {
        if (!raining) return false;
        for (int y = pos.getY() + 1; y <= topBlockY; y++)
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        return true;
    }
}
