// Stand-in for Minecraft's VoxelShape (here: a list of boxes).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/**
 * Boxes stay as given, not merged as the real shape's voxel grid does.
 */
public abstract class VoxelShape {
    private final List<AABB> boxes;

    protected VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }
    public VoxelShape move(double dx, double dy, double dz) {
        return new Shapes.Boxes(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
    }
}
