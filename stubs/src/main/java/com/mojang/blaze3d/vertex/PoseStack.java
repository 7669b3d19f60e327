// Stand-in for Mojang's PoseStack: a stack of org.joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.addLast(new Pose(new Matrix4f())); }
    public void pushPose() { poses.addLast(new Pose(new Matrix4f(last().pose))); }
    public void popPose() { poses.removeLast(); }
    public Pose last() { return poses.getLast(); }
    public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }
    /**
     * Rotates only the position matrix; Minecraft's PoseStack also rotates the pose's normal
     * matrix.
     */
    public void mulPose(Quaternionf q) { last().pose.rotate(q); }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }
        public Matrix4f pose() { return pose; }
    }
}
