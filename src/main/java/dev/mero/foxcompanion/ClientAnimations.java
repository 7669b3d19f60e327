/*
 * The client side of the companion animations. receive copies each server state packet into the
 * persistent data of the maid and of her owner, and ClientState reads the action back from there.
 * Extra skeletal animations are parsed from the mod's JSON resource into EXTRA and merged into the
 * maid's animation file, both on the library's default-animation event and on demand whenever a
 * predicate finds one missing. At setup, one animation state is registered per action, plus the
 * walking variants and the sleep arrival, each gated by select or arrival. A tick handler also
 * stops the local player from sprinting while their maid is in a mobile action.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.api.event.client.DefaultGeckoAnimationEvent;
import com.github.tartaricacid.touhoulittlemaid.client.animation.gecko.AnimationManager;
import com.github.tartaricacid.touhoulittlemaid.client.animation.gecko.AnimationState;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder.Animation;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder.ILoopType;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate.AnimationEvent;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.molang.MolangParser;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.file.AnimationFile;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.resource.GeckoLibCache;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.util.json.JsonAnimationUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "winefox_companion", value = Dist.CLIENT)
public final class ClientAnimations {
    private static final Map<String, Animation> EXTRA = new HashMap<>();

    /**
     * Packets are ignored when the id is absent or no longer the same maid. The owner's checks
     * below read the owner's previous action before it is overwritten further down, which is why
     * the owner block comes first.
     */
    public static void receive(FoxNetwork.State state) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        Entity entity = level.getEntity(state.entityId());
        if (!(entity instanceof EntityMaid maid) || !entity.getUUID().equals(state.uuid())) {
            return;
        }
        CompoundTag tag = entity.getPersistentData();
        tag.putBoolean("foxcompanion_walking", state.walking());
        tag.putInt("foxcompanion_age", state.age());
        // This stores the local tick at receipt; sleepAge and ClientFormation add the ticks since
        // then to the server-sent age.
        tag.putInt("foxcompanion_received", maid.tickCount);
        tag.putFloat("foxcompanion_heading", state.heading());
        tag.putInt("foxcompanion_sleep", state.sleepChoice());
        Entity owner = level.getEntity(state.ownerId());
        if (owner != null) {
            // Only on entering PLAYER_LAP is the local camera turned to face opposite the maid's
            // heading and tilted 55 degrees upward. The previous-rotation fields are set as well
            // so the view does not interpolate from the old angle.
            if (owner == Minecraft.getInstance().player
                    && state.action() == Action.PLAYER_LAP.id()
                    && ClientState.action(owner) != Action.PLAYER_LAP) {
                owner.setYRot(state.heading() + 180);
                owner.yRotO = owner.getYRot();
                owner.setXRot(-55);
                owner.xRotO = -55;
            }
            // When the owner leaves BRUSH or MAID_LAP while still using a brush, that use is
            // stopped.
            if (owner instanceof Player player
                    && (ClientState.action(owner) == Action.BRUSH || ClientState.action(owner) == Action.MAID_LAP)
                    && state.action() != Action.BRUSH.id()
                    && state.action() != Action.MAID_LAP.id()
                    && player.getUseItem().is(Items.BRUSH)) {
                player.stopUsingItem();
            }
            CompoundTag data = owner.getPersistentData();
            data.putInt(ClientState.ACTION, state.action());
            // Each state expires 10 * 20 = 200 ticks after receipt unless a newer packet refreshes
            // it, after which ClientState reads NONE.
            data.putInt(ClientState.UNTIL, owner.tickCount + 10 * 20);
            // This records the owner's latest maid, which ClientControls' menu key falls back to.
            data.putInt("foxcompanion_maid", maid.getId());
            data.putInt("foxcompanion_age", state.age());
            data.putInt("foxcompanion_received", owner.tickCount);
            data.putFloat("foxcompanion_heading", state.heading());
            data.putInt("foxcompanion_sleep", state.sleepChoice());
        }
        // The maid gets the same action and expiry, plus the owner id that ClientFormation and
        // tick use to find her player.
        tag.putInt(ClientState.ACTION, state.action());
        tag.putInt(ClientState.UNTIL, entity.tickCount + 10 * 20);
        tag.putInt("foxcompanion_owner", state.ownerId());
    }

    @SubscribeEvent
    public static void animations(DefaultGeckoAnimationEvent event) {
        // Clearing first makes loadAnimations parse again, so each firing of this event reads the
        // resource afresh instead of reusing the map.
        EXTRA.clear();
        loadAnimations();
        EXTRA.forEach(event.getMaidAnimationFile()::putAnimation);
    }

    private static void loadAnimations() {
        // A non-empty map counts as already loaded, which keeps the lazy calls from select and
        // arrival from parsing again on every frame.
        if (!EXTRA.isEmpty()) {
            return;
        }
        ResourceLocation location =
                ResourceLocation.fromNamespaceAndPath("winefox_companion", "animation/affection.animation.json");
        try (var reader = Minecraft.getInstance().getResourceManager().openAsReader(location)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            MolangParser parser = GeckoLibCache.getInstance().parser;
            // Each entry under the top-level animations object is stored by its key, which is the
            // name that select and arrival look up.
            for (var entry : json.getAsJsonObject("animations").entrySet()) {
                Animation animation = JsonAnimationUtils.deserializeJsonToAnimation(entry, parser);
                EXTRA.put(entry.getKey(), animation);
            }
            LogUtils.getLogger().info("Winefox Companion: loaded interaction skeletal animations");
        } catch (Exception ex) {
            // Any read or parse failure is rethrown unchecked with the mod's name in the message.
            throw new IllegalStateException("Failed to load Winefox Companion animations", ex);
        }
    }

    /**
     * Plays the action's animation while the maid is in that action; makes sure the
     * extra animations are present in the maid's animation file.
     */
    private static boolean select(IMaid maid, AnimationEvent<?> event, Action action, boolean walking) {
        // The action must be the maid's current unexpired action, and no state plays while she is
        // riding something.
        if (ClientState.action(maid.asEntity()) != action || maid.asEntity().isPassenger()) {
            return false;
        }
        // The looping sleep animation waits until ARRIVAL_TICKS (120 ticks) of sleep age; before
        // that arrival plays instead.
        if (action == Action.SLEEP && sleepAge(maid.asEntity()) < SleepLayout.ARRIVAL_TICKS) {
            return false;
        }
        // These three actions have both a standing and a walking state. Each registration accepts
        // only when the synced walking flag equals its own, so exactly one of the pair passes.
        if ((action == Action.HAND || action == Action.UMBRELLA || action == Action.ASK_REST)
                && maid.asEntity().getPersistentData().getBoolean("foxcompanion_walking") != walking) {
            return false;
        }
        // For example, HAND while walking looks up winefox_companion.hand_walk.
        String animation = walking ? action.animation() + "_walk" : action.animation();
        AnimationFile file = GeckoLibCache.getInstance().getAnimations().get(event.getAnimatableEntity().getAnimationFileLocation());
        if (file == null) {
            return false;
        }
        // If the maid's file lacks this name, the whole extra set is merged in on the spot so the
        // state can play.
        if (file.getAnimation(animation) == null) {
            loadAnimations();
            EXTRA.forEach(file::putAnimation);
        }
        return true;
    }

    /**
     * The result is the server age at receipt plus the local ticks since then. For example, age
     * 100 received at tick 40 gives 120 at tick 60, the point where arrival stops and the looping
     * sleep starts.
     */
    private static float sleepAge(Entity e) {
        return e.getPersistentData().getInt("foxcompanion_age")
                + e.tickCount - e.getPersistentData().getInt("foxcompanion_received");
    }

    /**
     * This is the counterpart of select's sleep check: it is true only during the first
     * ARRIVAL_TICKS of SLEEP, so the arrival and the looping sleep never play together.
     */
    private static boolean arrival(IMaid maid, AnimationEvent<?> event) {
        if (ClientState.action(maid.asEntity()) != Action.SLEEP || sleepAge(maid.asEntity()) >= SleepLayout.ARRIVAL_TICKS) {
            return false;
        }
        AnimationFile file =
                GeckoLibCache.getInstance().getAnimations().get(event.getAnimatableEntity().getAnimationFileLocation());
        if (file == null) {
            return false;
        }
        if (file.getAnimation("winefox_companion.sleep_arrive") == null) {
            loadAnimations();
            EXTRA.forEach(file::putAnimation);
        }
        return true;
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        // A rendered maid in a mobile action whose stored owner is the local player stops the
        // sprint and clears the sprint key's down state. One match is enough, hence the break.
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity instanceof EntityMaid && ClientState.action(entity).mobile()
                    && entity.getPersistentData().getInt("foxcompanion_owner") == mc.player.getId()) {
                mc.player.setSprinting(false);
                mc.options.keySprint.setDown(false);
                break;
            }
        }
    }

    @EventBusSubscriber(modid = "winefox_companion", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class Setup {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // enqueueWork runs these registrations on the main thread after the parallel setup
            // phase.
            event.enqueueWork(() -> {
                // The settings screen is registered only when cloth_config is loaded.
                if (ModList.get().isLoaded("cloth_config")) {
                    MaidGlobalSettings.register();
                }
                // Walking variants exist only for HAND, UMBRELLA and ASK_REST; select is passed
                // walking=true so it matches the _walk flag and name.
                AnimationManager.getInstance()
                        .register(new AnimationState(
                                "winefox_companion.hand_walk",
                                ILoopType.EDefaultLoopTypes.LOOP,
                                0,
                                (maid, animEvent) -> ClientAnimations.select(maid, animEvent, Action.HAND, true)));
                AnimationManager.getInstance()
                        .register(new AnimationState(
                                "winefox_companion.umbrella_walk",
                                ILoopType.EDefaultLoopTypes.LOOP,
                                0,
                                (maid, animEvent) -> ClientAnimations.select(maid, animEvent, Action.UMBRELLA, true)));
                // The arrival state has its own name and is gated by arrival, while select holds
                // back the looping sleep until the arrival ends.
                AnimationManager.getInstance()
                        .register(new AnimationState(
                                "winefox_companion.sleep_arrive",
                                ILoopType.EDefaultLoopTypes.LOOP,
                                0,
                                ClientAnimations::arrival));
                AnimationManager.getInstance()
                        .register(new AnimationState(
                                "winefox_companion.ask_rest_walk",
                                ILoopType.EDefaultLoopTypes.LOOP,
                                0,
                                (maid, animEvent) -> ClientAnimations.select(maid, animEvent, Action.ASK_REST, true)));
                // One standing state is registered per action except NONE, named by
                // Action.animation. The lambda captures its own constant a, so each state tests
                // only that action.
                for (Action a : Action.values()) {
                    if (a != Action.NONE) {
                        AnimationManager.getInstance()
                                .register(new AnimationState(
                                        a.animation(),
                                        ILoopType.EDefaultLoopTypes.LOOP,
                                        0,
                                        (maid, animEvent) -> ClientAnimations.select(maid, animEvent, a, false)));
                    }
                }
            });
        }
    }
}
