/*
 * A client menu for an owned maid with two modes. The settings mode has one button that toggles
 * whether the maid accepts interactions; the action mode offers a fixed list of choices that
 * depends on her current state. On the first init the screen asks the server for the maid's
 * preference, and receivePreference stores the reply and rebuilds the open screen so the buttons
 * turn active. Picking an action sends it and closes the screen, and tick closes the action menu
 * once the maid's state no longer matches the one the menu was built for.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;

public class ActionScreen extends Screen {
    private final int maid;
    private final boolean settingsOnly;
    private Action menuAction;
    private boolean preferenceReady;
    private boolean requested;

    public ActionScreen(int maid) {
        this(maid, false);
    }

    /**
     * Handles the server's preference reply. It does nothing if the id no longer resolves to a
     * maid with the same UUID, so a reply meant for one maid is never written onto another entity.
     */
    public static void receivePreference(FoxNetwork.MaidPreference state) {
        if (Boolean.getBoolean("fox.debug")) {
            System.out.println("FOX_PREF_RECEIVE " + state);
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !(mc.level.getEntity(state.entityId()) instanceof EntityMaid m)) {
            return;
        }
        if (!m.getUUID().equals(state.uuid())) {
            return;
        }
        // The flag is stored inverted, as a disabled flag.
        m.getPersistentData().putBoolean("winefox_companion:interactions_disabled", !state.enabled());
        if (mc.screen instanceof ActionScreen screen && screen.maid == state.entityId()) {
            screen.preferenceReady = true;
            // rebuildWidgets clears the widgets and runs init again, so the toggle label and
            // button states pick up the new flag.
            screen.rebuildWidgets();
        }
    }

    public ActionScreen(int maid, boolean settingsOnly) {
        super(Component.translatable(settingsOnly ? "screen.winefox_companion.maid_settings" : "screen.winefox_companion.actions"));
        this.maid = maid;
        this.settingsOnly = settingsOnly;
    }

    public static void open(int id) {
        Minecraft mc = Minecraft.getInstance();
        // The screen opens only when no other screen is up and the player owns the maid and is
        // within 4 blocks (16 is the squared distance). Interactions must also be enabled, and the
        // maid must be resting or idle on the hand task.
        if (mc.player != null
                && mc.level != null
                && mc.screen == null
                && mc.level.getEntity(id) instanceof EntityMaid m
                && m.isOwnedBy(mc.player)
                && m.distanceToSqr(mc.player) <= 16
                && MaidPreferences.enabled(m)
                && (ClientState.action(m) == Action.REST
                        || ClientState.action(m) == Action.NONE
                                && m.getTask().getUid().equals(HandTask.UID))) {
            mc.setScreen(new ActionScreen(id));
        }
    }

    @Override
    protected void init() {
        // requested lives on the instance, so the preference is fetched once per screen even
        // though init runs again on each rebuild or resize.
        if (!requested) {
            requested = true;
            FoxNetwork.requestMaidPreference(maid);
        }
        Entity entity = minecraft.level.getEntity(maid);
        boolean enabled = entity instanceof EntityMaid m && MaidPreferences.enabled(m);
        if (settingsOnly) {
            Button toggle = Button.builder(
                            Component.translatable(!preferenceReady
                                    ? "screen.winefox_companion.loading"
                                    : enabled ? "screen.winefox_companion.maid_on" : "screen.winefox_companion.maid_off"),
                            pressed -> {
                                // The button is greyed out until the server's reply comes back.
                                // The value sent is the flag read when these widgets were built.
                                preferenceReady = false;
                                pressed.active = false;
                                FoxNetwork.setMaidPreference(maid, !enabled);
                            })
                    .bounds(width / 2 - 155, height / 2 - 10, 310, 22)
                    .build();
            // The toggle stays inactive until the first reply, so no toggle is sent against an
            // unknown state.
            toggle.active = preferenceReady;
            addRenderableWidget(toggle);
            return;
        }
        // menuAction is captured only on the first init and kept through rebuilds, so tick
        // compares against the state the menu was built for.
        if (menuAction == null) {
            menuAction = entity == null ? Action.NONE : ClientState.action(entity);
        }
        boolean rest = entity != null && ClientState.action(entity) == Action.REST;
        boolean work = entity instanceof EntityMaid m
                && ClientState.action(m) == Action.NONE
                && m.getTask().getUid().equals(HandTask.UID);
        // Resting offers the lean and lap poses plus NONE to stand up, and idle on the hand task
        // offers the follow actions plus REST. Any other state gives an empty menu.
        Action[] list = rest
                ? new Action[] { Action.SIT_LEAN, Action.MAID_LAP, Action.PLAYER_LAP, Action.NONE }
                : work
                        ? new Action[] { Action.HAND, Action.PLAYER_LEAN, Action.LIFT, Action.CARRY, Action.REST }
                        : new Action[0];
        for (int i = 0; i < list.length; i++) {
            Action option = list[i];
            MutableComponent label = Component.translatable(
                    "action.winefox_companion." + option.name());
            Button b = Button.builder(label, press -> {
                        FoxNetwork.choose(maid, option);
                        onClose();
                    })
                    .bounds(width / 2 - 155 + i % 2 * 160, height / 2 - 80 + i / 2 * 26, 150, 22)
                    .build();
            // NONE stays clickable so the player can always leave the pose. Every other option
            // needs interactions enabled, the preference loaded, an empty main hand, and its code
            // absent from the disabled list.
            if (option != Action.NONE
                    && (!enabled
                            || !preferenceReady
                            || !minecraft.player.getMainHandItem().isEmpty()
                            || FoxConfig.DISABLED.get().contains(option.code()))) {
                b.active = false;
            }
            addRenderableWidget(b);
        }
    }

    @Override
    public void tick() {
        if (settingsOnly) {
            return;
        }
        Entity e = minecraft.level == null ? null : minecraft.level.getEntity(maid);
        // The menu closes when the maid is gone, when her action differs from menuAction
        // (including when it expires to NONE), when her interactions are off, or when an idle
        // menu's maid has left the hand task.
        if (e == null
                || ClientState.action(e) != menuAction
                || !(e instanceof EntityMaid m)
                || !MaidPreferences.enabled(m)
                || (menuAction == Action.NONE && !m.getTask().getUid().equals(HandTask.UID))) {
            onClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.render(graphics, mouseX, mouseY, partial);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 108, 0xffffff);
        if (settingsOnly) {
            graphics.drawCenteredString(
                    font,
                    Component.translatable("screen.winefox_companion.maid_tip"),
                    width / 2,
                    height / 2 + 42,
                    0xaaaaaa);
        }
    }
}
