// Stand-in for Minecraft's Blocks (the few blocks the mod and host use).
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.Shapes;

public final class Blocks {
    public static final Block AIR = new Block(Shapes.empty());
    public static final Block STONE = new Block();
    public static final Block DIAMOND_ORE = new Block();
    public static final Block DEEPSLATE_DIAMOND_ORE = new Block();
    public static final Block LAVA = new Block(Shapes.empty());
    public static final BedBlock RED_BED = new BedBlock();

    private Blocks() {}
}
