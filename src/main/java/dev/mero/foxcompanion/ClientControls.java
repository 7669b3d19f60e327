/*
 * Client input for maid interactions, with a rebindable interact key that defaults to the right
 * mouse button and a menu key that defaults to K. When interact shares the use or attack key, use
 * catches the vanilla click on a maid. If Interactions accepts it, the vanilla action is cancelled
 * and the click is sent to the server. On any other key, tick drains the presses and sends an
 * interact packet instead. tick also clears the held flag, resets a left-click binding once, and
 * opens the settings screen from the menu key.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "winefox_companion", value = Dist.CLIENT)
public final class ClientControls {
    public static final KeyMapping INTERACT = new KeyMapping(
            "key.winefox_companion.interact",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.MOUSE,
            1,
            "key.categories.winefox_companion");
    public static final KeyMapping MENU = new KeyMapping(
            "key.winefox_companion.menu",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            "key.categories.winefox_companion");

    /** Suppresses further Use events while the key that triggered a maid interaction is still held. */
    private static boolean rightHeld;
    /**
     * Set on the first tick that has a player, so the binding check runs once per game run.
     */
    private static boolean migratedBinding;

    @SubscribeEvent
    public static void use(InputEvent.InteractionKeyMappingTriggered e) {
        Minecraft mc = Minecraft.getInstance();
        // Attack clicks count only when interact is bound to the same key as attack; use clicks
        // are always considered.
        boolean alternateAttack = e.isAttack() && INTERACT.getKey().equals(mc.options.keyAttack.getKey());
        if ((!e.isUseItem() && !alternateAttack) || mc.screen != null || mc.player == null) {
            return;
        }
        // While the click that started an interaction is still held, repeated use events are
        // cancelled without a hand swing.
        if (e.isUseItem() && rightHeld) {
            e.setCanceled(true);
            e.setSwingHand(false);
            return;
        }
        if (e.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (mc.hitResult instanceof EntityHitResult hit
                && hit.getEntity() instanceof EntityMaid maid
                && Interactions.handlesRightClick(maid, mc.player)) {
            if (e.isUseItem()) {
                // Only use clicks set the flag, because tick clears it from the use key's state.
                rightHeld = true;
            }
            e.setCanceled(true);
            e.setSwingHand(false);
            FoxNetwork.rightClick(maid.getId());
        }
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && !migratedBinding) {
            migratedBinding = true;
            // A binding on the left mouse button is reset to the default, then the key maps are
            // rebuilt and the options saved so the change persists.
            if (INTERACT.getKey().equals(InputConstants.Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_LEFT))) {
                INTERACT.setKey(INTERACT.getDefaultKey());
                KeyMapping.resetMapping();
                mc.options.save();
            }
        }
        // rightHeld stays set until a tick sees the use key up.
        if (!mc.options.keyUse.isDown()) {
            rightHeld = false;
        }
        while (MENU.consumeClick()) {
            if (mc.screen != null || mc.player == null || mc.level == null) {
                continue;
            }
            // This starts from the maid last recorded by ClientAnimations.receive, then prefers an
            // owned maid under the crosshair. The screen opens only if the chosen maid is owned
            // and closer than 4 blocks (squared distance strictly under 16).
            int id = mc.player.getPersistentData().getInt("foxcompanion_maid");
            if (mc.hitResult instanceof EntityHitResult hit
                    && hit.getEntity() instanceof EntityMaid m
                    && m.isOwnedBy(mc.player)) {
                id = m.getId();
            }
            if (mc.level.getEntity(id) instanceof EntityMaid target
                    && target.isOwnedBy(mc.player)
                    && target.distanceToSqr(mc.player) < 16) {
                mc.setScreen(new ActionScreen(id, true));
            }
        }
        while (INTERACT.consumeClick()) {
            // Presses on a key shared with use or attack are dropped here because use already
            // handled them. A separate key sends interact without the Interactions check that use
            // applies.
            if (INTERACT.getKey().equals(mc.options.keyUse.getKey())
                    || INTERACT.getKey().equals(mc.options.keyAttack.getKey())) {
                continue;
            }
            if (mc.screen == null
                    && mc.player != null
                    && mc.level != null
                    && mc.hitResult instanceof EntityHitResult hit
                    && hit.getEntity() instanceof EntityMaid maid) {
                FoxNetwork.interact(maid.getId());
            }
        }
    }

    @EventBusSubscriber(modid = "winefox_companion", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent e) {
            e.register(INTERACT);
            e.register(MENU);
        }
    }
}
