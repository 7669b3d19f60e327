/*
 * Covers interactions the maid starts on her own: a sleep armed with the wand, requests on a
 * timer, rain, fishing, smelting and mining. It also covers how schedules keep inside the
 * configured interval. Config values are set before the maid spawns or before the ticks that
 * depend on them. saw() checks the three signs of a started action: the session's action, a bubble
 * line from that action's group and a chat notice to the owner. until() ticks only until a session
 * starts, so an action can begin on any tick inside its window.
 */
package dev.mero.foxcompanion;

import static dev.mero.foxcompanion.PairedJobsTest.text;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class NaturalJobsTest extends GameTest {
    EntityMaid idleMaid() {
        EntityMaid maid = maid();
        // The idle task stands in for the hand task so the timer can pick a natural action.
        maid.setTask(TaskManager.getIdleTask());
        return maid;
    }

    /** The newest bubble over her head. */
    static String bubble(EntityMaid m) {
        // The bubbles are copied into a list and the last one read; with no bubble the result is
        // null, which no line list contains.
        var all = List.copyOf(m.getChatBubbleManager().getChatBubbles().values());
        return all.isEmpty() ? null : ((TextChatBubbleData) all.get(all.size() - 1)).getText().getString();
    }

    static List<String> lines(String group) {
        // A group's lines are its keys numbered from 0 to Dialogue.count minus one, each
        // translated.
        return IntStream.range(0, Dialogue.count(group)).mapToObj(i -> text("bubble.winefox_companion." + group + "." + i)).toList();
    }

    /** She is in action a, says one of its lines, and the owner was told in chat. */
    void saw(EntityMaid m, Action a) {
        assertEquals(a, Interactions.action(m));
        assertTrue(lines(a.name()).contains(bubble(m)), bubble(m));
        assertTrue(host.shown.contains("[chat] " + text("message.winefox_companion.notify." + a.name(), m.getDisplayName())));
    }

    /**
     * Stops early once a session is active, so a test reads the state on the tick it began.
     */
    void until(EntityMaid m, int ticks) { for (int i = 0; i < ticks && !Interactions.active(m); i++) host.tick(); }

    void use(EntityMaid m) { host.lookAt(m); host.press(host.mc.options.keyUse); host.tick(3); }

    /**
     * Retrieving a fresh hook counts as a catch for the owner.
     */
    void catchFish() { new FishingHook(host.player, host.level).retrieve(); host.tick(); }

    @Test
    void armedSleepWandJoinsTheOwnerInBed() {
        // Natural interactions are off, so only the armed wand can start this sleep.
        FoxConfig.NATURAL.set(false);
        EntityMaid maid = maid();
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FoxCompanion.TEST_WAND.get()));
        host.player.setXRot(-80);
        host.localPlayer.setXRot(-80);
        host.sneak(true);
        // Looking up and sneaking makes each press change the wand's mode rather than act; two
        // presses leave it on SLEEP.
        for (int i = 0; i < 2; i++) { host.tick(); host.press(host.mc.options.keyUse); host.tick(2); }
        host.sneak(false);
        assertEquals(Action.SLEEP, TestWand.selected(host.player.getMainHandItem()));
        // Using the wand on the maid only arms the sleep, confirmed in chat; it starts when the
        // owner gets into bed.
        use(maid);
        assertTrue(host.shown.contains("[chat] " + text("message.winefox_companion.sleep_armed")));
        BlockPos bed = new BlockPos(3, 0, 3);
        host.level.setBlock(bed, Blocks.RED_BED.defaultBlockState());
        // Two bed blocks form a whole bed so startSleepInBed succeeds.
        host.level.setBlock(bed.offset(0, 0, 1), Blocks.RED_BED.defaultBlockState());
        assertTrue(host.player.startSleepInBed(bed));
        until(maid, 21);
        saw(maid, Action.SLEEP);
        host.tick(30);
        // Thirty ticks later she stands exactly on the spot SleepLayout gives for the owner and
        // her age.
        assertTrue(maid.position().distanceToSqr(SleepLayout.maid(host.player, Interactions.age(maid))) < 1e-9);
    }

    @Test
    void idleMaidAsksForPatsAndTheInteractKeyAccepts() {
        // Only ASK_PAT is left to choose; then with PAT (A02) disabled, nothing is.
        FoxConfig.INTERVAL_MIN.set(1);
        FoxConfig.INTERVAL_MAX.set(1);
        FoxConfig.DISABLED.set(List.of("A03", "A07", "A08", "A09", "A17"));
        EntityMaid maid = idleMaid();
        host.tick(1150);
        assertFalse(Interactions.active(maid));
        until(maid, 100);
        saw(maid, Action.ASK_PAT);
        use(maid);
        saw(maid, Action.PAT);
        // Using her while sneaking ends the PAT session.
        host.sneak(true);
        use(maid);
        host.sneak(false);
        assertFalse(Interactions.active(maid));
        FoxConfig.DISABLED.set(List.of("A02", "A03", "A07", "A08", "A09", "A17"));
        // With PAT disabled too, 1400 ticks, more than one interval, pass without any session.
        host.tick(1400);
        assertFalse(Interactions.active(maid));
    }

    @Test
    void rainBringsTheUmbrellaAndSprintingTheRunLine() {
        // A chance of 1.0 makes the rain roll certain.
        FoxConfig.CHANCE.set(1.0);
        EntityMaid maid = maid();
        host.level.setRaining(true);
        until(maid, 100);
        saw(maid, Action.ASK_UMBRELLA);
        use(maid);
        saw(maid, Action.UMBRELLA);
        host.tick(40);
        // After 40 ticks she stands at the umbrella spot computed from the owner's position and
        // yaw.
        Vec3 right = Formation.target(Action.UMBRELLA, host.player.position(), host.player.getYRot(), maid.getBbHeight());
        assertTrue(maid.position().distanceToSqr(right) < 1e-3, maid.position() + " vs " + right);
        // Sprinting swaps her bubble for the run line, also shown on the action bar.
        host.player.setSprinting(true);
        host.tick();
        String run = text("bubble.winefox_companion.UMBRELLA.run");
        assertEquals(run, bubble(maid));
        assertEquals("[actionbar] " + run, host.shown.get(host.shown.size() - 1));
    }

    @Test
    void aCatchSeatsHerBesideTheAnglerUntilTheLineIsGoneOrHeWalksOff() {
        // The owner faces +z, so his right is -x.
        FoxConfig.FISH_GRACE.set(40);
        EntityMaid maid = maid();
        Vec3 seat = host.player.position().add(-1.05, 0, 0);
        catchFish();
        saw(maid, Action.FISH);
        assertTrue(maid.position().distanceToSqr(seat) < 1e-9);
        // A hook 3 blocks along +x and +z from her seat turns her to yaw -45, which is atan2(-3,
        // 3) in degrees.
        new FishingHook(host.player, host.level).setPos(seat.x + 3, 0, seat.z + 3);
        host.tick();
        assertEquals(-45, maid.getYRot(), 1e-3);
        host.player.fishing.discard();
        // At 40 ticks without a line she is still fishing; one tick more ends it.
        host.tick(40);
        assertEquals(Action.FISH, Interactions.action(maid));
        host.tick();
        assertFalse(Interactions.active(maid));
        catchFish();
        assertEquals(Action.FISH, Interactions.action(maid));
        // Moving 3 blocks away ends the session on the next tick.
        host.player.move(MoverType.SELF, new Vec3(0, 0, 3));
        host.tick();
        assertFalse(Interactions.active(maid));
    }

    /** A 20 % roll per smelt, so smelt on tick after tick. */
    void smelt(EntityMaid maid) {
        // Sixty smelts at 20 % each all fail with chance 0.8^60, about 1.5e-6.
        for (int i = 0; i < 60 && !Interactions.active(maid); i++) {
            new FurnaceResultSlot().onTake(host.player, new ItemStack(Items.COOKED_COD));
            host.tick();
        }
    }

    @Test
    void smeltingFoodGetsPraiseFromANearIdleMaid() {
        // A maid 5 blocks off, beyond the 4 blocks a praise lasts, is never announced.
        EntityMaid maid = idleMaid();
        // A maid 5 blocks away is tried first; the second run moves her back to 2 blocks.
        maid.teleportTo(0.5, 0, 5.5);
        smelt(maid);
        assertFalse(host.shown.contains("[chat] " + text("message.winefox_companion.notify.COOK_PRAISE", maid.getDisplayName())));
        maid.teleportTo(0.5, 0, 2.5);
        smelt(maid);
        saw(maid, Action.COOK_PRAISE);
    }

    @Test
    void diamondOreGetsALineOncePerCooldownAndNotInCreative() {
        EntityMaid maid = maid();
        BlockPos ore = new BlockPos(2, 0, 0);
        // Each run puts diamond ore back and breaks it as the player, then ticks once.
        Runnable mine = () -> {
            host.level.setBlock(ore, Blocks.DIAMOND_ORE.defaultBlockState());
            assertTrue(host.player.gameMode.destroyBlock(ore));
            host.tick();
        };
        mine.run();
        assertTrue(host.level.getBlockState(ore).isAir());
        // Mining gives a line from the DIAMOND group without starting a session.
        assertTrue(lines("DIAMOND").contains(bubble(maid)), bubble(maid));
        assertFalse(Interactions.active(maid));
        host.tick(150);
        mine.run();
        // A second find 150 ticks later adds no bubble.
        assertEquals(1, maid.getChatBubbleManager().getChatBubbles().size());
        host.tick(50);
        host.player.setCreative(true);
        mine.run();
        // Even 200 ticks after the first, creative mining adds none, yet survival mining then
        // does, so the count reaches 2.
        assertEquals(1, maid.getChatBubbleManager().getChatBubbles().size());
        host.player.setCreative(false);
        mine.run();
        assertEquals(2, maid.getChatBubbleManager().getChatBubbles().size());
    }

    @Test
    void fishingSeatFallsBackToTheLeftWhenTheRightIsBlocked() {
        EntityMaid maid = maid();
        // Stone on her right seat at -x sends her to the mirror seat at +1.05.
        host.level.setBlock(new BlockPos(-1, 0, 0), Blocks.STONE.defaultBlockState());
        catchFish();
        assertEquals(Action.FISH, Interactions.action(maid));
        assertTrue(maid.position().distanceToSqr(host.player.position().add(1.05, 0, 0)) < 1e-9);
    }

    @Test
    void requestsTimeOutAndSchedulesStayInsideTheInterval() {
        EntityMaid maid = maid();
        assertTrue(Interactions.begin(maid, host.player, Action.ASK_HUG, false));
        // A request lasts exactly 400 ticks: still ASK_HUG after 399, over on the 400th.
        host.tick(399);
        assertEquals(Action.ASK_HUG, Interactions.action(maid));
        host.tick();
        assertFalse(Interactions.active(maid));
        // Swapped and equal bounds too.
        for (int[] b : new int[][] {{3, 5}, {4, 2}, {2, 2}}) {
            FoxConfig.INTERVAL_MIN.set(b[0]);
            FoxConfig.INTERVAL_MAX.set(b[1]);
            for (int i = 0; i < 100; i++) {
                NaturalInteractions.schedule(maid);
                long d = maid.getPersistentData().getLong(NaturalInteractions.NEXT) - host.level.getGameTime();
                // Bounds are minutes times 1200 in either order, so {4, 2} must land between 2400
                // and 4800 ticks ahead.
                assertTrue(d >= Math.min(b[0], b[1]) * 1200L && d <= Math.max(b[0], b[1]) * 1200L, d + " for " + b[0] + ".." + b[1]);
            }
        }
    }
}
