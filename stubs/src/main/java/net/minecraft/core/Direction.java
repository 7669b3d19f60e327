// Stand-in for Minecraft's Direction (the six block faces).
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX, stepY, stepZ;

    Direction(int x, int y, int z) { stepX = x; stepY = y; stepZ = z; }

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

    /** As vanilla: SOUTH 0, WEST 90, NORTH 180, EAST (and UP, DOWN) 270. */
    public float toYRot() { return switch (this) { case SOUTH -> 0; case WEST -> 90; case NORTH -> 180; default -> 270; }; }
}
