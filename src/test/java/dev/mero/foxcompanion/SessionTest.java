/*
 * Drives whole companion sessions through the test host: start a hand-holding session, tick the
 * game, then check the server and client views. The tests cover the per-maid on/off switch reached
 * through the menu key, each way a session ends and what ending it restores, server shutdown and
 * logout, and the public queries on both sides. holdingHands is the shared setup; it asserts that
 * begin succeeded and ticks three times before returning the maid.
 */
package dev.mero.foxcompanion;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

class SessionTest extends GameTest {
    EntityMaid holdingHands() {
        EntityMaid maid = maid();
        assertTrue(Interactions.begin(maid, host.player, Action.HAND, true));
        host.tick(3);
        return maid;
    }

    @Test
    void menuKeyTogglesThePerMaidSwitch() {
        EntityMaid maid = holdingHands();
        host.lookAt(maid);
        host.press(ClientControls.MENU);
        host.tick();
        // One tick after the key press the switch button still shows the loading label; three
        // ticks later it shows the maid's current state.
        assertEquals(PairedJobsTest.text("screen.winefox_companion.loading"), button().getMessage().getString());
        host.tick(3);
        assertEquals(PairedJobsTest.text("screen.winefox_companion.maid_on"), button().getMessage().getString());
        // Clicking the "on" button turns the switch off. After four ticks the server maid, its
        // client copy and the button label must all read off.
        host.click(PairedJobsTest.text("screen.winefox_companion.maid_on"));
        host.tick(4);
        assertFalse(MaidPreferences.enabled(maid));
        assertFalse(Interactions.active(maid));
        assertFalse(MaidPreferences.enabled(host.client(maid)));
        assertEquals(PairedJobsTest.text("screen.winefox_companion.maid_off"), button().getMessage().getString());
        // A maid with the switch off refuses new sessions.
        assertFalse(Interactions.begin(maid, host.player, Action.HAND, true));

        // This maid is spawned with the disabled flag already in its persistent data, so the
        // client must learn the state without any menu use.
        EntityMaid late = new EntityMaid(host.level);
        late.setOwner(host.player);
        late.getPersistentData().putBoolean(MaidPreferences.DISABLED, true);
        host.spawn(late, 2.5, 0, 0.5);
        host.tick(2);
        assertFalse(MaidPreferences.enabled(host.client(late)));
    }

    net.minecraft.client.gui.components.Button button() {
        // The menu screen's first child is taken to be the switch button.
        return (net.minecraft.client.gui.components.Button) host.mc.screen.children().get(0);
    }

    @Test
    void everyEndingStopsTheSessionAndRestoresTheOwner() {
        // Each ending, one after another, ends the session, writes the cooldown and restores speed.
        List<Consumer<EntityMaid>> endings = List.of(
                m -> m.hurt(1),
                m -> host.player.attack(m),
                m -> host.player.teleportTo(10, 0, 0.5),
                m -> m.setModelId("touhou_little_maid:hakurei_reimu"),
                m -> m.setTask(TaskManager.getIdleTask()),
                m -> m.discard());
        for (Consumer<EntityMaid> ending : endings) {
            // Each run moves the player back to the same spot, since one ending teleports the
            // player away.
            host.player.teleportTo(0.5, 0, 0.5);
            EntityMaid maid = holdingHands();
            // The session sets the player's movement speed to 0.05; after the ending it must be
            // back to 0.1.
            assertEquals(0.05, host.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
            ending.accept(maid);
            host.tick(2);
            assertFalse(Interactions.active(maid));
            // The stored cooldown expiry must be about the tick the ending took effect plus the
            // configured cooldown. For example, with game time 100 and a cooldown of 600, any
            // stored value from 697 to 701 passes.
            assertEquals(host.level.getGameTime() - 1 + FoxConfig.COOLDOWN.get(), maid.getPersistentData().getLong("winefox_companion:next"), 2);
            assertEquals(0.1, host.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
            // Removes this run's maid before the next run makes a fresh one.
            maid.discard();
        }
    }

    @Test
    void sessionsEndWhenTheOwnerLeavesOrTheServerStops() {
        // Logging out and the server stopping.
        EntityMaid maid = holdingHands();
        // Stopping the host must end the session and leave the maid with gravity.
        host.stop();
        assertFalse(Interactions.active(maid));
        assertFalse(maid.isNoGravity());
        // A fresh host replaces the stopped one; later calls use its player and level.
        host = new dev.mero.host.Host(gameDir);
        EntityMaid carried = maid();
        assertTrue(Interactions.begin(carried, host.player, Action.CARRY, true));
        // Carrying turns the maid's gravity off, so seeing it on again after logout shows the
        // carry was undone.
        assertTrue(carried.isNoGravity());
        host.logout(host.player);
        assertFalse(Interactions.active(carried));
        assertFalse(carried.isNoGravity());
    }

    @Test
    void publicCallsAnswerOnBothSides() {
        EntityMaid maid = holdingHands();
        EntityMaid clientMaid = host.client(maid);
        // isPair accepts the maid and the player in either order.
        assertTrue(Interactions.isPair(maid, host.player) && Interactions.isPair(host.player, maid));
        assertTrue(Interactions.isPair(clientMaid, host.localPlayer));
        assertTrue(Interactions.holding(host.player) && Interactions.locksMovement(maid));
        assertEquals(Action.HAND, Interactions.action(maid));
        assertEquals(Action.HAND, ClientState.action(clientMaid));
        Interactions.stop(maid);
        host.tick(2);
        // After stop and two ticks, both the server and client views must drop the pair.
        assertFalse(Interactions.isPair(maid, host.player) || Interactions.isPair(clientMaid, host.localPlayer));
        assertFalse(Interactions.holding(host.player) || Interactions.locksMovement(maid) || Interactions.active(maid));
    }
}
