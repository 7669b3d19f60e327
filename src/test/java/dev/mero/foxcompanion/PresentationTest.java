/*
 * Checks how sessions look and feel on the client: a seated owner's locked input, lowered camera
 * and pose, and for moving actions the cancelled hand, drawn arm, lower speed, fixed field of view
 * and the maid drawn at her formation spot. Each check renders a frame through Frame and reads
 * what it recorded, so state set on the client shows up before the server reacts. The props
 * texture's vertices show which prop each action draws.
 */
package dev.mero.foxcompanion;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import dev.mero.host.Frame;
import java.util.List;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class PresentationTest extends GameTest {
    /**
     * Every prop is drawn with this render type, so its vertex list in a frame shows which prop
     * was drawn.
     */
    static final RenderType PROPS = RenderType.entityCutoutNoCull(ResourceLocation.fromNamespaceAndPath("winefox_companion", "textures/props/white.png"));

    @Test
    void aSeatedOwnerIsLockedLoweredAndPosedUntilSneaking() {
        EntityMaid maid = maid();
        Options o = host.mc.options;
        // The camera height before the session is the baseline for the lowered seat.
        double eyes = Frame.render(64).camera().y;
        assertTrue(Interactions.begin(maid, host.player, Action.REST, true));
        KeyMapping.set(o.keyUp.getKey(), true);
        host.tick(3);
        // Holding forward moves nothing, and the camera sits 0.65 lower.
        assertEquals(0, host.localPlayer.input.forwardImpulse);
        assertEquals(eyes - 0.65, Frame.render(64).camera().y, 1e-6);
        // The model is only posed when rendered in third person, so the camera switches for one
        // frame and back.
        o.setCameraType(CameraType.THIRD_PERSON_BACK);
        PlayerModel<?> model = Frame.render(64).model();
        o.setCameraType(CameraType.FIRST_PERSON);
        assertEquals(-1.4F, model.leftLeg.xRot);
        assertEquals(-0.35F, model.leftArm.xRot, 0.05);
        // Sneaking on the client alone: the NONE choice it sends ends the session.
        KeyMapping.set(o.keyShift.getKey(), true);
        host.tick(3);
        KeyMapping.set(o.keyShift.getKey(), false);
        KeyMapping.set(o.keyUp.getKey(), false);
        assertFalse(host.player.isShiftKeyDown());
        assertFalse(Interactions.active(maid));
    }

    @Test
    void mobileActionsDrawTheArmTheFormationAndTheProps() {
        EntityMaid maid = maid(), seen = host.client(maid);
        // Before the session she is missing from this frame, and no hand is cancelled.
        assertFalse(Frame.render(0.3).drawn().containsKey(seen));
        assertEquals(List.of(), Frame.render(64).handsCancelled());
        assertTrue(Interactions.begin(maid, host.player, Action.PAT, true));
        KeyMapping.set(host.mc.options.keySprint.getKey(), true);
        host.tick(5);
        // Sprint is held but not down while PAT runs.
        assertFalse(host.mc.options.keySprint.isDown());
        Frame f = Frame.render(0.3);
        assertTrue(f.drawn().containsKey(seen));
        assertEquals(List.of(InteractionHand.MAIN_HAND), f.handsCancelled());
        assertEquals(List.of(HumanoidArm.RIGHT), f.arms());
        assertEquals(0.05, host.localPlayer.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // The frame cancels the main hand, draws the right arm, and the owner's speed drops to
        // 0.05 with a field of view of 1.
        assertEquals(1, f.fov(), 1e-6);
        // The owner steps ahead on the client; she is drawn at her place before the server moves her.
        host.localPlayer.setPos(host.localPlayer.position().add(0, 0, 0.5));
        f = Frame.render(64);
        Vector3f at = f.drawn().get(seen);
        Vec3 place = Formation.target(Action.PAT, host.localPlayer.position(), 0, seen.getBbHeight()).subtract(f.camera());
        assertEquals(0, place.distanceTo(new Vec3(at.x, at.y, at.z)), 1e-4);

        assertTrue(Interactions.begin(maid, host.player, Action.UMBRELLA, true));
        host.tick(2);
        // Each prop draws its own vertex count: 80 for the umbrella, 48 for fishing.
        assertEquals(80, Frame.render(64).vertices().get(PROPS).size());
        assertTrue(Interactions.begin(maid, host.player, Action.FISH, true));
        host.tick(2);
        assertEquals(48, Frame.render(64).vertices().get(PROPS).size());
    }
}
