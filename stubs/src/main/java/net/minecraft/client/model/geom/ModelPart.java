// Stand-in for Minecraft's ModelPart: just the rotation angles.
package net.minecraft.client.model.geom;

public class ModelPart {
    public float xRot, yRot, zRot;

    public void copyFrom(ModelPart other) {
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
    }
}
