/*
 * Hooks the client's post-render event for living entities and, for maids whose client-side action
 * is FISH or UMBRELLA, draws the props from flat-colored geometry in the maid's render space. Each
 * shape is built from quads whose vertex colors tint a single white texture through a cutout,
 * no-cull render type, so faces show from both sides. box turns an axis-aligned cuboid into six
 * quads, quad emits four vertices with shared color, light and normal, and render places and
 * orients the pieces between a matching pushPose and popPose.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

/** Renders simple box-built props for the fishing and umbrella actions. */
@EventBusSubscriber(modid = "winefox_companion", value = Dist.CLIENT)
public final class InteractionProps {
    private static final ResourceLocation WHITE =
        ResourceLocation.fromNamespaceAndPath("winefox_companion", "textures/props/white.png");

    @SubscribeEvent
    public static void render(RenderLivingEvent.Post<?, ?> e) {
        if (!(e.getEntity() instanceof EntityMaid m)) return;
        Action action = ClientState.action(m);
        if (action != Action.FISH && action != Action.UMBRELLA) return;
        PoseStack p = e.getPoseStack();
        // The pose is pushed here and popped at the end so the rotation and translation don't leak
        // into later rendering.
        p.pushPose();
        // Rotating by the negative yaw turns the prop with the maid so it keeps the same position
        // relative to her.
        p.mulPose(Axis.YP.rotationDegrees(-m.getYRot()));
        VertexConsumer b = e.getMultiBufferSource().getBuffer(RenderType.entityCutoutNoCull(WHITE));
        int light = e.getPackedLight();
        if (action == Action.FISH) {
            // The fishing prop is a base box from y 0.01 to 0.24 topped by a 0.04-tall slab inset
            // 0.05 on each side.
            box(p, b, -0.42, 0.01, -0.35, 0.42, 0.24, 0.4, 0x9E5263, light);
            box(p, b, -0.37, 0.24, -0.3, 0.37, 0.28, 0.35, 0xE6C7AA, light);
        } else {
            // Moves the umbrella 0.25 to one side and 1.25 up, then tilts it 15 degrees about Z so
            // it leans over the maid.
            p.translate(-0.25, 1.25, 0.0);
            p.mulPose(Axis.ZP.rotationDegrees(-15));
            // Thin shaft, 0.036 wide, from 0.25 below the pivot up to 0.88.
            box(p, b, -0.018, -0.25, -0.018, 0.018, 0.88, 0.018, 0x725137, light);
            // The canopy is eight 45-degree segments around a 0.9 radius rim at y 0.83, each
            // rising to an apex at y 1.08; for i = 0 the rim points are (0.9, 0.83, 0) and about
            // (0.636, 0.83, 0.636).
            for (int i = 0; i < 8; i++) {
                double a0 = i * Math.PI / 4, a1 = (i + 1) * Math.PI / 4;
                float x0 = (float) Math.cos(a0) * 0.9f, z0 = (float) Math.sin(a0) * 0.9f;
                float x1 = (float) Math.cos(a1) * 0.9f, z1 = (float) Math.sin(a1) * 0.9f;
                // Repeating the apex as the fourth vertex collapses the quad into a triangle, and
                // colors alternate between even and odd segments.
                quad(p, b, new float[][]{{0, 1.08f, 0}, {x0, 0.83f, z0}, {x1, 0.83f, z1}, {0, 1.08f, 0}},
                    i % 2 == 0 ? 0xC75A6D : 0xF1C9B5, light);
            }
            // Small cap box sitting on the canopy apex.
            box(p, b, -0.035, 1.08, -0.035, 0.035, 1.16, 0.035, 0x725137, light);
        }
        p.popPose();
    }

    private static void box(PoseStack p, VertexConsumer b, double x1, double y1, double z1, double x2, double y2, double z2,
                            int rgb, int light) {
        // Corners 0 to 3 lie on the z1 face and 4 to 7 on the z2 face, each running around the
        // same x/y rectangle.
        float[][] v = {
            {(float) x1, (float) y1, (float) z1}, {(float) x2, (float) y1, (float) z1},
            {(float) x2, (float) y2, (float) z1}, {(float) x1, (float) y2, (float) z1},
            {(float) x1, (float) y1, (float) z2}, {(float) x2, (float) y1, (float) z2},
            {(float) x2, (float) y2, (float) z2}, {(float) x1, (float) y2, (float) z2}};
        // Each row lists one face's four corners, covering the z1, z2, x1, x2, top and bottom
        // sides.
        int[][] faces = {{0, 1, 2, 3}, {5, 4, 7, 6}, {4, 0, 3, 7}, {1, 5, 6, 2}, {3, 2, 6, 7}, {4, 5, 1, 0}};
        for (int[] q : faces) quad(p, b, new float[][]{v[q[0]], v[q[1]], v[q[2]], v[q[3]]}, rgb, light);
    }

    /**
     * Color channels come from the packed rgb, so 0x9E5263 gives red 158, green 82, blue 99,
     * always with full alpha. UV corners run (0,0), (1,0), (1,1), (0,1) over the white texture,
     * and every vertex gets an upward normal whatever the face direction, so all faces are lit
     * alike.
     */
    private static void quad(PoseStack p, VertexConsumer b, float[][] v, int rgb, int light) {
        PoseStack.Pose last = p.last();
        for (int i = 0; i < 4; i++) {
            b.addVertex(last.pose(), v[i][0], v[i][1], v[i][2])
                .setColor((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, 255)
                .setUv(i == 1 || i == 2 ? 1f : 0f, i > 1 ? 1f : 0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(last, 0, 1, 0);
        }
    }
}
