// Stand-in for Minecraft's BlockGetter (block lookup and ray clipping).
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Clipping samples points every 0.1 blocks instead of stepping through each cell the segment
 * crosses as the real clip does, so a cell only grazed between samples is missed, and the hit
 * carries no side or block position.
 */
public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    /** Samples the cells along the ray every 0.1 blocks and intersects their shapes exactly. */
    default BlockHitResult clip(ClipContext c) {
        Vec3 from = c.getFrom(), to = c.getTo(), d = to.subtract(from);
        int n = Math.max(1, (int) Math.ceil(d.length() / 0.1));
        Set<BlockPos> seen = new HashSet<>();
        double best = Double.MAX_VALUE;
        for (int i = 0; i <= n; i++) {
            BlockPos p = BlockPos.containing(from.lerp(to, (double) i / n));
            if (!seen.add(p)) continue;
            for (AABB b : getBlockState(p).getCollisionShape(this, p).move(p.getX(), p.getY(), p.getZ()).toAabbs()) {
                double t = entry(from, d, b);
                if (t >= 0 && t < best) best = t;
            }
            if (best <= (double) i / n) break;
        }
        return best == Double.MAX_VALUE ? BlockHitResult.miss(to) : new BlockHitResult(from.add(d.scale(best)), false);
    }

    /** Fraction of the segment o..o+d where it enters box b, or -1. */
    private static double entry(Vec3 o, Vec3 d, AABB b) {
        double[] os = {o.x, o.y, o.z}, ds = {d.x, d.y, d.z}, lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        double t0 = 0, t1 = 1;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(ds[a]) < 1.0E-12) {
                if (os[a] < lo[a] || os[a] > hi[a]) return -1;
                continue;
            }
            double ta = (lo[a] - os[a]) / ds[a], tb = (hi[a] - os[a]) / ds[a];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) return -1;
        }
        return t0;
    }
}
