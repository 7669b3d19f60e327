/*
 * Bed-relative positions for the sleep scene: where the maid sits as she crawls along the bed over
 * time, and how far the player shifts to the other side. With no bed block at the sleeping
 * position, maid returns null and playerOffset returns zero.
 */
package dev.mero.foxcompanion;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;

public final class SleepLayout {
    /**
     * 120 = 20 ticks of waiting plus 100 of crawling in maid.
     */
    public static final int ARRIVAL_TICKS = 120;

    public static Vec3 maid(Player player, float age) {
        Optional<BlockPos> bed = player.getSleepingPos();
        if (bed.isEmpty() || !(player.level().getBlockState(bed.get()).getBlock() instanceof BedBlock)) return null;
        Direction facing = player.level().getBlockState(bed.get()).getValue(BedBlock.FACING);
        Direction right = facing.getClockWise();
        double t = Mth.clamp((age - 20.0F) / 100.0D, 0.0D, 1.0D);
        // Smoothstep: at age 70, t is 0.5, crawl is 0.5 and along is -0.98 + 0.30 = -0.68.
        double crawl = t * t * (3.0D - 2.0D * t);
        double along = -0.98D + 0.60D * crawl;
        // Starts from the block behind the bed position and sits 0.23 to the bed's right, moving
        // forward by along.
        return Vec3.atBottomCenterOf(bed.get().relative(facing.getOpposite()))
                .add(right.getStepX() * 0.23D + facing.getStepX() * along, 0.5825D,
                        right.getStepZ() * 0.23D + facing.getStepZ() * along);
    }

    /** Moves the sleeping player to the side of the bed opposite the maid. */
    public static Vec3 playerOffset(Player player) {
        Optional<BlockPos> bed = player.getSleepingPos();
        if (bed.isEmpty() || !(player.level().getBlockState(bed.get()).getBlock() instanceof BedBlock)) return Vec3.ZERO;
        Direction right = player.level().getBlockState(bed.get()).getValue(BedBlock.FACING).getClockWise();
        // The negated right vector puts the player 0.23 left of center, mirroring the maid.
        return new Vec3(-right.getStepX() * 0.23D, 0.0D, -right.getStepZ() * 0.23D);
    }
}
