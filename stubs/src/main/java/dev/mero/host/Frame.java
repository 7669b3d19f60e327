// Host stand-in for one client render frame (GameRenderer.render with LevelRenderer): camera, entities, hands, GUI layers, FOV; records what it saw.
package dev.mero.host;

import com.github.tartaricacid.touhoulittlemaid.client.animation.gecko.AnimationManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.AnimatableEntity;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate.AnimationEvent;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** drawn: each entity's model origin, camera-relative; animations: the states that passed for each drawn maid. */
public record Frame(Vec3 camera, Map<Entity, Vector3f> drawn, Map<RenderType, List<Vector3f>> vertices, List<InteractionHand> handsCancelled,
                    List<HumanoidArm> arms, List<String> hudHidden, float fov, PlayerModel<?> model, Map<Entity, List<String>> animations) {
    static final List<String> LAYERS = List.of("hotbar", "crosshair", "experience_bar", "chat");
    /**
     * One fixed light value goes to every entity and hand; Minecraft's LevelRenderer computes
     * packed light for each entity from where it stands.
     */
    static final int LIGHT = 0xF000F0;

    /** Renders a frame at partial tick 1 with a frustum reaching range blocks from the camera. */
    public static Frame render(double range) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // Partial tick is fixed at 1, where Minecraft's renderer passes the actual fraction of the
        // tick for each frame.
        float partial = 1;
        CameraType type = mc.options.getCameraType();
        Camera camera = mc.gameRenderer.getMainCamera();
        camera.setup(mc.level, p, type != CameraType.FIRST_PERSON, type == CameraType.THIRD_PERSON_FRONT, partial);
        Vec3 cam = camera.getPosition();
        Frustum frustum = new Frustum(range);
        frustum.prepare(cam.x, cam.y, cam.z);
        Map<RenderType, List<Vector3f>> vertices = new LinkedHashMap<>();
        MultiBufferSource buffers = t -> new Recorder(vertices.computeIfAbsent(t, k -> new ArrayList<>()));
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        Map<Entity, List<String>> animations = new LinkedHashMap<>();
        PoseStack pose = new PoseStack();
        for (Entity e : mc.level.entitiesForRendering()) {
            // As LevelRenderer: the camera's own entity is drawn only with a detached camera or while it sleeps.
            if (e == p && !camera.isDetached() && !p.isSleeping() || !dispatcher.shouldRender(e, frustum, cam.x, cam.y, cam.z)) continue;
            Vec3 at = e.getPosition(partial).subtract(cam);
            dispatcher.render(e, at.x, at.y, at.z, e.getViewYRot(partial), partial, pose, buffers, LIGHT);
            // The maid mod's renderer runs the animation states against its default animation file.
            if (e instanceof EntityMaid m)
                animations.put(m, AnimationManager.getInstance().play(m, new AnimationEvent<>(new AnimatableEntity<>(m, Loader.MAID_ANIMATION) {}, partial)));
        }
        List<InteractionHand> cancelled = new ArrayList<>();
        ItemInHandRenderer hands = mc.gameRenderer.itemInHandRenderer;
        int before = hands.armsDrawn.size();
        if (!camera.isDetached() && !p.isSleeping())
            for (InteractionHand h : InteractionHand.values()) {
                if (Host.post(new RenderHandEvent(h, pose, buffers, LIGHT, partial, p.getItemInHand(h))).isCanceled()) cancelled.add(h);
                else hands.renderHand(p, partial, h, p.getItemInHand(h), pose, buffers, LIGHT);
            }
        // Only the Pre event is posted, for just these four layers, and nothing is drawn; NeoForge
        // posts Pre and Post around each layer it renders.
        List<String> hidden = LAYERS.stream().filter(l -> Host.post(new RenderGuiLayerEvent.Pre(ResourceLocation.withDefaultNamespace(l))).isCanceled()).toList();
        return new Frame(cam, dispatcher.rendered, vertices, cancelled, List.copyOf(hands.armsDrawn.subList(before, hands.armsDrawn.size())),
                hidden, p.getFieldOfViewModifier(), dispatcher.playerRenderer.model, animations);
    }

    /** Keeps each vertex's position, transformed by its pose. */
    record Recorder(List<Vector3f> out) implements VertexConsumer {
        @Override public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) { out.add(pose.transformPosition(x, y, z, new Vector3f())); return this; }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
        @Override public VertexConsumer setUv(float u, float v) { return this; }
        @Override public VertexConsumer setOverlay(int overlay) { return this; }
        @Override public VertexConsumer setLight(int light) { return this; }
        @Override public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
    }
}
