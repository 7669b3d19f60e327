// Stand-in for Minecraft's Frustum: a view-distance box around the camera.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    private final double range;
    private double camX, camY, camZ;

    public Frustum(double range) { this.range = range; }

    public void prepare(double camX, double camY, double camZ) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }

    /**
     * Tests a camera-centred cube, not Minecraft's view-cone clipping planes.
     */
    public boolean isVisible(AABB box) {
        return box.maxX >= camX - range && box.minX <= camX + range
                && box.maxY >= camY - range && box.minY <= camY + range
                && box.maxZ >= camZ - range && box.minZ <= camZ + range;
    }
}
