// Stand-in for Minecraft's Block (a kind of block with a collision shape and a default state).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final VoxelShape collision;
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block() { this(Shapes.block()); }
    protected Block(VoxelShape collision) { this.collision = collision; }

    public BlockState defaultBlockState() { return defaultState; }
    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    /** Shape relative to the block's corner. */
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) { return collision; }
}
