/*
 * Covers actions the owner chooses: the test wand's mode cycling and its use on the maid, the
 * interact menu and its refusals, walking hand in hand, and resting. Each test spawns a maid
 * through the inherited helper and sends key presses and menu clicks through the host. It asserts
 * on Interactions, on the host's shown messages and on the open screen. The static text and action
 * helpers are reused by the other test classes.
 */
package dev.mero.foxcompanion;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class PairedJobsTest extends GameTest {
    /**
     * Resolves a translation key in the running game's language, so tests compare what the player
     * sees.
     */
    static String text(String key, Object... args) { return Component.translatable(key, args).getString(); }

    /**
     * An action's menu label, also used to click its button by text.
     */
    static String action(Action a) { return text("action.winefox_companion." + a.name()); }

    void useKey() { host.press(host.mc.options.keyUse); host.tick(3); }

    /** Aims at the maid and presses use; the menu's buttons wait for her preference to arrive. */
    void openMenu(EntityMaid maid) { host.lookAt(maid); useKey(); host.tick(3); }

    @Test
    void wandCyclesModesAndStartsTheSelectedAction() {
        EntityMaid maid = maid();
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FoxCompanion.TEST_WAND.get()));
        // Looking up means the use key hits nothing, so it acts on the wand rather than the maid.
        host.player.setXRot(-80);
        host.localPlayer.setXRot(-80);
        host.tick();
        useKey();
        // The first plain use reports the mode A01, ASK_PAT, on the action bar.
        assertEquals("[actionbar] " + text("message.winefox_companion.mode", "A01 " + action(Action.ASK_PAT)), host.shown.get(host.shown.size() - 1));
        host.sneak(true);
        // Three sneaking uses move the selection on to A06, HAND, shown on the action bar and as
        // the tooltip's first line.
        for (int i = 0; i < 3; i++) useKey();
        host.sneak(false);
        assertEquals(Action.HAND, TestWand.selected(host.player.getMainHandItem()));
        assertTrue(host.shown.get(host.shown.size() - 1).contains("A06 " + action(Action.HAND)));
        var lines = new java.util.ArrayList<Component>();
        FoxCompanion.TEST_WAND.get().appendHoverText(host.player.getMainHandItem(), null, lines, null);
        assertEquals("A06 " + action(Action.HAND), lines.get(0).getString());

        host.lookAt(maid);
        // Aimed at the maid, the wand starts its selected action; a sneaking use ends it.
        useKey();
        assertEquals(Action.HAND, Interactions.action(maid));
        host.sneak(true);
        useKey();
        assertFalse(Interactions.active(maid));
    }

    @Test
    void interactKeyOpensTheMenuOrSaysWhyNot() {
        EntityMaid maid = maid();
        host.lookAt(maid);
        useKey();
        ActionScreen screen = assertInstanceOf(ActionScreen.class, host.mc.screen);
        // The menu opens with five children; once she is sitting, the same press opens nothing and
        // chat gives the follow reason.
        assertEquals(5, screen.children().size());
        host.mc.setScreen(null);
        maid.setInSittingPose(true);
        host.tick();
        useKey();
        assertNull(host.mc.screen);
        assertTrue(host.shown.contains("[chat] " + text("message.winefox_companion.blocked.follow")));
    }

    @Test
    void handChosenOnTheMenuWalksAtTheOwnersRightUntilSneaking() {
        EntityMaid maid = maid();
        openMenu(maid);
        host.click(action(Action.HAND));
        host.tick(20);
        assertEquals(Action.HAND, Interactions.action(maid));
        // While hand in hand the owner's speed is 0.05, and she stays within 0.1 block of her spot
        // beside him; sneaking ends it and restores 0.1.
        assertEquals(0.05, host.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        var target = Formation.target(Action.HAND, host.player.position(), Interactions.heading(maid), maid.getBbHeight());
        assertTrue(maid.position().distanceToSqr(target) < 0.01, maid.position() + " vs " + target);
        assertTrue(host.shown.contains("[chat] " + text("message.winefox_companion.notify.HAND", maid.getDisplayName())));
        host.sneak(true);
        host.tick(2);
        assertFalse(Interactions.active(maid));
        assertEquals(0.1, host.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void restOffersSeatedChoicesAndNoneEndsIt() {
        // REST, then the menu offers the seated poses and NONE.
        EntityMaid maid = maid();
        openMenu(maid);
        host.click(action(Action.REST));
        host.tick(5);
        assertEquals(Action.REST, Interactions.action(maid));
        openMenu(maid);
        ActionScreen screen = assertInstanceOf(ActionScreen.class, host.mc.screen);
        // During REST the menu offers four children, the seated poses plus NONE, and choosing NONE
        // ends the session.
        assertEquals(4, screen.children().size());
        host.click(action(Action.NONE));
        host.tick(3);
        assertFalse(Interactions.active(maid));
    }
}
