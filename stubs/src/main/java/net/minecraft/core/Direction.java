// Stand-in for Minecraft's Direction (the six block faces).
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int stepX, stepY, stepZ, data2d;

    Direction(int x, int y, int z, int data2d) { stepX = x; stepY = y; stepZ = z; this.data2d = data2d; }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    public Direction getOpposite() {
        return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; };
    }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** SOUTH 0, WEST 90, NORTH 180, EAST 270. */
    public float toYRot() { return (float) ((data2d & 3) * 90); }

    @Override public String toString() { return name().toLowerCase(Locale.ROOT); }
}
