// Stand-in for Minecraft's BedBlock (0.5625 high, faces a horizontal direction).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.Shapes;

/**
 * Only the facing property exists, without the real bed's part and occupied properties.
 */
public class BedBlock extends Block {
    public static final DirectionProperty FACING = DirectionProperty.create("facing");

    public BedBlock() {
        super(Shapes.box(0, 0, 0, 1, 0.5625, 1));
        registerDefaultState(new BlockState(this, Map.of(FACING, Direction.NORTH)));
    }
}
