/*
 * Drives the client side of companion sessions through the game host: the sleep view that opens
 * when the owner goes to bed, brush grooming, the hand task's icon and movement lock, state
 * packets copied into the client maid's persistent data that pick her animation, and the interact
 * key acting once per press. Each test gets a maid from the inherited maid() helper and advances
 * the game tick by tick. It checks the server entity through Interactions and the client copy
 * returned by host.client, so each assertion shows which side a rule lives on.
 */
package dev.mero.foxcompanion;

import static dev.mero.foxcompanion.PairedJobsTest.text;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.resource.GeckoLibCache;
import com.mojang.blaze3d.platform.InputConstants;
import dev.mero.host.Frame;
import dev.mero.host.Host;
import dev.mero.host.Loader;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class ClientJobsTest extends GameTest {
    /**
     * The bed spot sits a short way from where maid() spawns her (0.5, 0, 2.5), and both bedtime
     * and the animation test place a red bed here.
     */
    static final BlockPos BED = new BlockPos(2, 0, 0);

    /**
     * The three ticks after the press let the input be handled and its result reach both sides
     * before a test reads it.
     */
    void useKey() { host.press(host.mc.options.keyUse); host.tick(3); }

    /** The owner lies down in a bed near the maid, waking and lying down again until the 10 % roll brings her. */
    void bedtime(EntityMaid maid) {
        // Each pass wakes the owner and lies him down again, because only lying down gives another
        // roll; at 10 % a try, 100 tries all fail with chance 0.9^100, about 3e-5.
        host.level.setBlock(BED, Blocks.RED_BED.defaultBlockState());
        for (int i = 0; i < 100 && !Interactions.active(maid); i++) {
            host.player.stopSleepInBed(true, true);
            host.tick();
            host.player.startSleeping(BED);
            host.tick();
        }
        // Two more ticks let the new session settle before its action is read.
        host.tick(2);
        assertEquals(Action.SLEEP, Interactions.action(maid));
    }

    /**
     * Renders one frame and returns the animation names recorded for the given client entity.
     */
    List<String> animations(EntityMaid seen) { return Frame.render(64).animations().get(seen); }

    @Test
    void bedtimeOpensTheSleepViewHoldsTheNightAndEndsOnWakeOrSkip() {
        EntityMaid maid = maid();
        bedtime(maid);
        assertInstanceOf(SleepViewScreen.class, host.mc.screen);
        // The sleep view also hides four HUD elements in the rendered frame.
        assertEquals(4, Frame.render(64).hudHidden().size());
        // The choice sent here comes back as 1 in the local player's persistent tag. After 110
        // ticks, past vanilla's 100-tick sleep counter, the owner still sleeps but is not counted
        // as having slept long enough, so the night is held.
        FoxNetwork.sleep(1);
        host.tick(110);
        assertEquals(1, host.localPlayer.getPersistentData().getInt("foxcompanion_sleep"));
        assertTrue(host.player.isSleeping());
        assertFalse(host.player.isSleepingLongEnough());
        host.click(text("screen.winefox_companion.wake"));
        host.tick(2);
        assertFalse(host.player.isSleeping());
        assertFalse(Interactions.active(maid));
        // A second bedtime, ended by skip instead, lets the night pass: day time lands within 100
        // of 24000, and both the session and the screen are gone.
        bedtime(maid);
        host.click(text("screen.winefox_companion.skip"));
        host.tick(100);
        assertEquals(24000, host.level.getDayTime(), 100);
        assertFalse(Interactions.active(maid));
        assertNull(host.mc.screen);
    }

    @Test
    void brushOnTheMaidGroomsHerWithoutVanillaWorkAtHalfTempo() {
        EntityMaid maid = maid();
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BRUSH));
        host.tick();
        host.lookAt(maid);
        // Recording the brush counter first proves that grooming ran none of vanilla's brushing
        // work.
        int work = BrushItem.brushTicks;
        useKey();
        assertEquals(Action.BRUSH, Interactions.action(maid));
        host.tick(10);
        assertTrue(host.player.isUsingItem());
        assertEquals(work, BrushItem.brushTicks);
        // Released, then pressed again while looking at the sky: the brush is taken up again.
        host.player.setXRot(-80);
        host.localPlayer.setXRot(-80);
        host.pick();
        host.player.stopUsingItem();
        useKey();
        assertTrue(host.player.isUsingItem());
        while (host.localPlayer.getUseItemRemainingTicks() % 20 != 10) host.tick();
        Frame.render(64);
        // Half tempo: phase 10 / 2 = 5 of 10 gives -15 + 75 cos(pi); vanilla's phase 0 would give 60.
        assertEquals(-90, host.mc.gameRenderer.itemInHandRenderer.lastBrushAngle, 1e-3);
    }

    @Test
    void handTaskShowsTheWandAndKeepsALockedMaidStill() {
        EntityMaid maid = maid();
        IMaidTask task = maid.getTask();
        ItemStack icon = task.getIcon();
        // The task icon is the test wand with custom model data 1.
        assertTrue(icon.is(FoxCompanion.TEST_WAND.get()));
        assertEquals(1, icon.get(DataComponents.CUSTOM_MODEL_DATA).value());
        assertEquals("Hand in Hand", task.getName().getString());
        assertEquals("Stays idle and ready for interactions.", text(task.getDescription(maid).get(0)));
        assertTrue(task.enableLookAndRandomWalk(maid) && maid.canBrainMoving());
        // With true as the last argument, the server maid stops looking around, walking and brain
        // movement one tick later, while the client copy still reports canBrainMoving.
        assertTrue(Interactions.begin(maid, host.player, Action.HAND, true));
        host.tick();
        assertFalse(task.enableLookAndRandomWalk(maid));
        assertFalse(maid.canBrainMoving());
        assertTrue(host.client(maid).canBrainMoving());
    }

    @Test
    void statePacketsMirrorIntoClientTagsThatPickTheAnimation() {
        // The sleep_arrive animation must be in the maid model's GeckoLib data, or the sleep
        // checks at the end could never match.
        assertNotNull(GeckoLibCache.getInstance().getAnimations().get(Loader.MAID_ANIMATION).getAnimation("winefox_companion.sleep_arrive"));
        EntityMaid maid = maid(), seen = host.client(maid);
        // A state no session refreshes expires after 200 ticks.
        PacketDistributor.sendToPlayer(host.player, new FoxNetwork.State(seen.getId(), seen.getUUID(), host.player.getId(), Action.PAT.id(), false, 0, 0, 0));
        host.tick(200);
        assertEquals(Action.PAT, ClientState.action(seen));
        host.tick(2);
        assertEquals(Action.NONE, ClientState.action(seen));

        assertTrue(Interactions.begin(maid, host.player, Action.HAND, true));
        host.tick(10);
        CompoundTag tag = seen.getPersistentData();
        // After ten ticks the client tag holds the server's heading exactly, and the client-side
        // age matches the server's within one tick.
        assertEquals(Interactions.heading(maid), tag.getFloat("foxcompanion_heading"));
        assertEquals(Interactions.age(maid), PlayerPresentation.age(host.localPlayer, 0), 1);
        assertEquals(List.of("winefox_companion.hand"), animations(seen));
        // Three 0.2-block steps along z set the walking tag, and the animation switches from hand
        // to hand_walk.
        for (int i = 0; i < 3; i++) {
            host.player.teleportTo(0.5, 0, host.player.getZ() + 0.2);
            host.tick();
        }
        assertTrue(tag.getBoolean("foxcompanion_walking"));
        assertEquals(List.of("winefox_companion.hand_walk"), animations(seen));

        host.level.setBlock(BED, Blocks.RED_BED.defaultBlockState());
        host.player.startSleeping(BED);
        assertTrue(Interactions.begin(maid, host.player, Action.SLEEP, true));
        host.tick(2);
        assertEquals(List.of("winefox_companion.sleep_arrive"), animations(seen));
        // The arrival animation plays first; 120 ticks later the looping sleep animation replaces
        // it.
        host.tick(120);
        assertEquals(List.of("winefox_companion.sleep"), animations(seen));
    }

    @Test
    void interactKeySendsOncePerPress() {
        EntityMaid maid = maid();
        KeyMapping use = host.mc.options.keyUse;
        assertTrue(Interactions.begin(maid, host.player, Action.HAND, true));
        host.tick(3);
        host.lookAt(maid);
        // This press, made while the HAND session runs, ends it.
        host.press(use);
        // Still held: vanilla repeats the trigger, which stays cancelled until the key comes up.
        KeyMapping.set(use.getKey(), true);
        host.tick(3);
        assertTrue(Host.post(new InputEvent.InteractionKeyMappingTriggered(1, use, InteractionHand.MAIN_HAND)).isCanceled());
        KeyMapping.set(use.getKey(), false);
        host.tick();
        // After release the session is over and no menu opened, so the held key's repeats did
        // nothing.
        assertFalse(Interactions.active(maid));
        assertNull(host.mc.screen);
        host.lookAt(maid);
        useKey();
        assertInstanceOf(ActionScreen.class, host.mc.screen);
        host.mc.setScreen(null);

        // Rebinding needs resetMapping so the key lookup finds the new key; the custom INTERACT
        // key then opens the same menu as use.
        ClientControls.INTERACT.setKey(InputConstants.Type.KEYSYM.getOrCreate(71));
        KeyMapping.resetMapping();
        host.press(ClientControls.INTERACT);
        host.tick(3);
        assertInstanceOf(ActionScreen.class, host.mc.screen);

        // INTERACT is a static field, so its binding outlives this test's host and is set back to
        // the default.
        ClientControls.INTERACT.setKey(ClientControls.INTERACT.getDefaultKey());
        KeyMapping.resetMapping();
    }
}
