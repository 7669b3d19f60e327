/*
 * Client-side presentation of an active interaction, read through ClientState and keys in the
 * local player's persistent data. While SleepViewScreen is open, every GUI layer is cancelled.
 * PAT, HUG and LIFT replace the empty first-person arm with a posed one, and a seated action
 * freezes movement input, with sneaking sending a request to leave. Each client tick clears an
 * action whose maid entity is gone, then opens or closes the sleep screen.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.mero.foxcompanion.mixin.VanillaArmInvoker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

@EventBusSubscriber(modid = "winefox_companion", value = Dist.CLIENT)
public final class PlayerPresentation {
    /**
     * True only for the duration of the custom arm draw, so other code can tell it is running.
     */
    public static boolean drawingHand;

    @SubscribeEvent
    public static void sleepHud(RenderGuiLayerEvent.Pre e) {
        if (Minecraft.getInstance().screen instanceof SleepViewScreen) e.setCanceled(true);
    }

    /**
     * Ticks since the action began: stored age plus ticks since it was received plus the partial
     * tick. With age 5, received 100, tickCount 110 and partial 0.5, that gives 15.5.
     */
    public static float age(Player p, float partial) {
        CompoundTag d = p.getPersistentData();
        return d.getInt("foxcompanion_age") + p.tickCount - d.getInt("foxcompanion_received") + partial;
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void hand(RenderHandEvent e) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (p == null || p.isInvisible()) return;
        Action a = ClientState.action(p);
        if ((a != Action.PAT && a != Action.HUG && a != Action.LIFT) || p.isUsingItem()) return;
        boolean main = e.getHand() == InteractionHand.MAIN_HAND;
        // The held hand must be empty; PAT poses only the main hand.
        if (!e.getItemStack().isEmpty() || a == Action.PAT && !main) return;

        float t = age(p, e.getPartialTick());
        // Eases in over 10 ticks: at t=5, blend is 0.5.
        float blend = Mth.clamp(t / 10.0F, 0.0F, 1.0F);
        // A period of about 35 ticks (2π/0.18); only PAT uses it.
        float wave = (float) Math.sin(t * 0.18D);
        HumanoidArm arm = main ? p.getMainArm() : p.getMainArm().getOpposite();
        // Mirrors the sideways offset for a left arm.
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        PoseStack pose = e.getPoseStack();
        pose.pushPose();
        // For PAT on the right arm at full blend, this moves -0.12, 0.42, -0.08.
        pose.translate(side * (a == Action.HUG ? 0.12D : -0.12D) * blend,
                (a == Action.LIFT ? 0.38D : a == Action.PAT ? 0.42D : 0.04D) * blend,
                -0.08D * blend);
        pose.mulPose(Axis.XP.rotationDegrees((a == Action.LIFT ? -24.0F
                : a == Action.PAT ? 18.0F + wave * 5.0F : -5.0F) * blend));
        // Cancels the vanilla hand and draws the arm itself; finally resets the flag even if
        // rendering throws.
        e.setCanceled(true);
        drawingHand = true;
        try {
            ((VanillaArmInvoker) mc.gameRenderer.itemInHandRenderer).foxcompanion$arm(
                    pose, e.getMultiBufferSource(), e.getPackedLight(), 0.0F, 0.0F, arm);
        } finally {
            drawingHand = false;
        }
        pose.popPose();
    }

    @SubscribeEvent
    public static void input(MovementInputUpdateEvent e) {
        // Zeroes movement and jumping while seated; sneak asks to end the action.
        if (ClientState.action(e.getEntity()).seatedPlayer()) {
            Input i = e.getInput();
            i.forwardImpulse = 0.0F;
            i.leftImpulse = 0.0F;
            i.jumping = false;
            if (i.shiftKeyDown) FoxNetwork.choose(e.getEntity().getPersistentData().getInt("foxcompanion_maid"), Action.NONE);
        }
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        Action a = ClientState.action(mc.player);
        // Resets locally when the maid entity is missing or not a maid.
        if (a != Action.NONE && (mc.level == null || !(mc.level.getEntity(
                mc.player.getPersistentData().getInt("foxcompanion_maid")) instanceof EntityMaid))) {
            mc.player.getPersistentData().putInt("foxcompanion_action", Action.NONE.id());
            a = Action.NONE;
        }
        // The screen stays open only for SLEEP while the player is asleep and foxcompanion_sleep
        // is not 2; otherwise any open sleep screen is closed.
        if (a == Action.SLEEP && mc.player.isSleeping()
                && mc.player.getPersistentData().getInt("foxcompanion_sleep") != 2) {
            if (!(mc.screen instanceof SleepViewScreen)) mc.setScreen(new SleepViewScreen());
        } else if (mc.screen instanceof SleepViewScreen) mc.setScreen(null);
    }
}
