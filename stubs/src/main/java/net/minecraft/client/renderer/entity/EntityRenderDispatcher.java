// Stand-in for Minecraft's EntityRenderDispatcher: culls, renders players, posts RenderLivingEvent.Post.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Vector3f;

public class EntityRenderDispatcher {
    public final PlayerRenderer playerRenderer = new PlayerRenderer();
    /** Entities rendered, in order, each with its model's origin. */
    public final Map<Entity, Vector3f> rendered = new LinkedHashMap<>();

    public <E extends Entity> boolean shouldRender(E entity, Frustum frustum, double camX, double camY, double camZ) {
        return entity.shouldRender(camX, camY, camZ) && frustum.isVisible(entity.getBoundingBox());
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        pose.translate(x, y, z);
        // Only players are posed here; Minecraft renders every entity type through its own
        // renderer, with shadows and flames.
        if (entity instanceof AbstractClientPlayer player) playerRenderer.render(player, yaw, partialTick, pose, buffers, light);
        if (entity instanceof LivingEntity living) NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living, pose, buffers, light));
        rendered.put(entity, pose.last().pose().transformPosition(new Vector3f()));
        pose.popPose();
    }
}
