/*
 * Defines the mod's custom network payloads and the static helpers that build and send them.
 * Client-side helpers send server-bound payloads for key and right-click interactions, action and
 * sleep choices, interval settings and per-maid preference queries. Server-side helpers push the
 * menu opening, animation state and preference replies back to clients. register must run during
 * payload registration so that each record's TYPE, CODEC and handler are bound to a direction
 * before anything is sent. Every handler defers its work to the main thread through enqueueWork,
 * and the server-bound ones return early when the context has no player.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class FoxNetwork {
    public static void interact(int entityId) { PacketDistributor.sendToServer(new Interact(entityId, false)); }

    public static void rightClick(int entityId) { PacketDistributor.sendToServer(new Interact(entityId, true)); }

    public static void choose(int maidId, Action action) {
        PacketDistributor.sendToServer(new Choice(maidId, action.id(), false));
    }

    /**
     * The maid id is fixed at 0 because the sleep flag makes the server call chooseSleep with only
     * the choice value, ignoring maidId.
     */
    public static void sleep(int choice) {
        PacketDistributor.sendToServer(new Choice(0, choice, true));
    }

    public static void openMenu(ServerPlayer p, int maidId) {
        PacketDistributor.sendToPlayer(p, new OpenMenu(maidId));
    }

    public static void settings(int min, int max) { PacketDistributor.sendToServer(new Settings(min, max)); }

    /**
     * Operation -1 marks a query; the server handler answers it with maidPreferenceTo to this
     * player only.
     */
    public static void requestMaidPreference(int id) {
        PacketDistributor.sendToServer(new MaidSetting(id, -1));
    }

    /**
     * The flag is encoded as 1 or 0, the only non-query operations the server handler acts on.
     */
    public static void setMaidPreference(int id, boolean enabled) {
        PacketDistributor.sendToServer(new MaidSetting(id, enabled ? 1 : 0));
    }

    public static void maidPreferenceTo(EntityMaid m, ServerPlayer p) {
        PacketDistributor.sendToPlayer(p, new MaidPreference(m.getId(), m.getUUID(), MaidPreferences.enabled(m)));
    }

    /**
     * Sends to every player tracking the maid, then directly to p, so p gets the update even when
     * not tracking; a tracking p receives it twice.
     */
    public static void maidPreference(EntityMaid m, ServerPlayer p) {
        PacketDistributor.sendToPlayersTrackingEntity(m,
            new MaidPreference(m.getId(), m.getUUID(), MaidPreferences.enabled(m)));
        maidPreferenceTo(m, p);
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // All eight payloads share the version string "1".
        PayloadRegistrar r = event.registrar("1");
        // playToServer entries are only accepted from clients and playToClient entries only from
        // the server, which is why server handlers can cast the context player to ServerPlayer.
        r.playToServer(Interact.TYPE, Interact.CODEC, (p, c) -> p.handle(c));
        r.playToClient(State.TYPE, State.CODEC, (p, c) -> p.handle(c));
        r.playToServer(Choice.TYPE, Choice.CODEC, (p, c) -> p.handle(c));
        r.playToClient(OpenMenu.TYPE, OpenMenu.CODEC, (p, c) -> p.handle(c));
        r.playToServer(Settings.TYPE, Settings.CODEC, (p, c) -> p.handle(c));
        r.playToClient(SettingsState.TYPE, SettingsState.CODEC, (p, c) -> p.handle(c));
        r.playToServer(MaidSetting.TYPE, MaidSetting.CODEC, (p, c) -> p.handle(c));
        r.playToClient(MaidPreference.TYPE, MaidPreference.CODEC, (p, c) -> p.handle(c));
    }

    /**
     * The action is sent as its ordinal, while choose sends action.id(), so the client must map
     * this field back through the enum order, not through id.
     */
    public static void sync(EntityMaid maid, ServerPlayer owner, Action action) {
        PacketDistributor.sendToPlayersTrackingEntity(maid, new State(maid.getId(), maid.getUUID(), owner.getId(),
            action.ordinal(), Interactions.walking(maid), Interactions.age(maid), Interactions.heading(maid),
            Interactions.sleepChoice(maid)));
    }

    public record Interact(int entityId, boolean rightClick) implements CustomPacketPayload {
        public static final Type<Interact> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("winefox_companion", "interact"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Interact> CODEC =
            StreamCodec.ofMember(Interact::encode, Interact::decode);

        @Override
        public Type<Interact> type() { return TYPE; }

        /**
         * Field order here must match the read order in decode exactly, or every later field is
         * misread.
         */
        void encode(FriendlyByteBuf b) {
            b.writeVarInt(entityId);
            b.writeBoolean(rightClick);
        }

        static Interact decode(FriendlyByteBuf b) { return new Interact(b.readVarInt(), b.readBoolean()); }

        void handle(IPayloadContext c) {
            c.enqueueWork(() -> {
                ServerPlayer sender = (ServerPlayer) c.player();
                if (sender == null) return;
                // The rightClick flag picks which Interactions entry point handles the target
                // entity id.
                if (rightClick) Interactions.rightClick(sender, entityId);
                else Interactions.keyInteract(sender, entityId);
            });
        }
    }

    /**
     * Snapshot of a maid's interaction state for tracking clients: maid id and UUID, owner entity
     * id, action ordinal, walking flag, age, heading and sleep choice, handed to
     * ClientAnimations.receive.
     */
    public record State(int entityId, UUID uuid, int ownerId, int action, boolean walking, int age,
                        float heading, int sleepChoice) implements CustomPacketPayload {
        public static final Type<State> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("winefox_companion", "state"));
        public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC =
            StreamCodec.ofMember(State::encode, State::decode);

        @Override
        public Type<State> type() { return TYPE; }

        /**
         * Eight fields are written in record order; decode reads them back in the same order.
         */
        void encode(FriendlyByteBuf b) {
            b.writeVarInt(entityId); b.writeUUID(uuid); b.writeVarInt(ownerId); b.writeVarInt(action);
            b.writeBoolean(walking); b.writeVarInt(age); b.writeFloat(heading);
            b.writeVarInt(sleepChoice);
        }

        static State decode(FriendlyByteBuf b) {
            return new State(b.readVarInt(), b.readUUID(), b.readVarInt(), b.readVarInt(),
                b.readBoolean(), b.readVarInt(), b.readFloat(), b.readVarInt());
        }

        void handle(IPayloadContext c) { c.enqueueWork(() -> ClientAnimations.receive(this)); }
    }

    /**
     * When sleep is true, action carries the sleep choice and maidId is ignored; otherwise action
     * is applied to maidId.
     */
    public record Choice(int maidId, int action, boolean sleep) implements CustomPacketPayload {
        public static final Type<Choice> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("winefox_companion", "choice"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Choice> CODEC =
            StreamCodec.ofMember(Choice::encode, Choice::decode);

        @Override
        public Type<Choice> type() { return TYPE; }

        void encode(FriendlyByteBuf b) { b.writeVarInt(maidId); b.writeVarInt(action); b.writeBoolean(sleep); }

        static Choice decode(FriendlyByteBuf b) {
            return new Choice(b.readVarInt(), b.readVarInt(), b.readBoolean());
        }

        void handle(IPayloadContext c) {
            c.enqueueWork(() -> {
                ServerPlayer player = (ServerPlayer) c.player();
                if (player == null) return;
                if (sleep) Interactions.chooseSleep(player, action);
                else Interactions.selectAction(player, maidId, action);
            });
        }
    }

    /**
     * Server-to-client request that opens the action screen for the given maid id.
     */
    public record OpenMenu(int maidId) implements CustomPacketPayload {
        public static final Type<OpenMenu> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("winefox_companion", "openmenu"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenMenu> CODEC =
            StreamCodec.ofMember(OpenMenu::encode, OpenMenu::decode);

        @Override
        public Type<OpenMenu> type() { return TYPE; }

        void encode(FriendlyByteBuf b) { b.writeVarInt(maidId); }

        static OpenMenu decode(FriendlyByteBuf b) { return new OpenMenu(b.readVarInt()); }

        void handle(IPayloadContext c) { c.enqueueWork(() -> ActionScreen.open(maidId)); }
    }

    /**
     * Client request to change the interval bounds; the server checks permission and range before
     * applying anything.
     */
    public record Settings(int min, int max) implements CustomPacketPayload {
        public static final Type<Settings> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("winefox_companion", "settings"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Settings> CODEC =
            StreamCodec.ofMember(Settings::encode, Settings::decode);

        @Override
        public Type<Settings> type() { return TYPE; }

        void encode(FriendlyByteBuf b) { b.writeVarInt(min); b.writeVarInt(max); }

        static Settings decode(FriendlyByteBuf b) { return new Settings(b.readVarInt(), b.readVarInt()); }

        void handle(IPayloadContext c) {
            c.enqueueWork(() -> {
                ServerPlayer player = (ServerPlayer) c.player();
                if (player == null) return;
                // Only players with permission level 2 or higher, or the owner of a singleplayer
                // world, may change settings.
                if (!(player.hasPermissions(2)
                    || player.server.isSingleplayerOwner(player.getGameProfile()))) return;
                // Accepts only 1 <= min <= max <= 60; for example (5, 3) and (0, 10) are dropped,
                // while (1, 60) is applied.
                if (min < 1 || max > 60 || min > max) return;
                FoxConfig.INTERVAL_MIN.set(min);
                FoxConfig.INTERVAL_MAX.set(max);
                // Writes the new values to the config file; the client-side SettingsState handler
                // only sets them in memory.
                FoxConfig.SPEC.save();
                // Reschedules each maid found in every level's entity list so the new interval
                // applies without waiting for its old schedule to run out.
                for (ServerLevel level : player.server.getAllLevels()) {
                    for (Entity entity : level.getAllEntities()) {
                        if (entity instanceof EntityMaid m) NaturalInteractions.schedule(m);
                    }
                }
                // Broadcasts the accepted values so every connected client's config mirrors the
                // server.
                PacketDistributor.sendToAllPlayers(new SettingsState(min, max));
                player.displayClientMessage(Component.translatable(
                    "config.winefox_companion.saved", min, max), false);
            });
        }
    }

    public record SettingsState(int min, int max) implements CustomPacketPayload {
        public static final Type<SettingsState> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("winefox_companion", "settingsstate"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SettingsState> CODEC =
            StreamCodec.ofMember(SettingsState::encode, SettingsState::decode);

        @Override
        public Type<SettingsState> type() { return TYPE; }

        void encode(FriendlyByteBuf b) { b.writeVarInt(min); b.writeVarInt(max); }

        static SettingsState decode(FriendlyByteBuf b) { return new SettingsState(b.readVarInt(), b.readVarInt()); }

        void handle(IPayloadContext c) {
            c.enqueueWork(() -> {
                FoxConfig.INTERVAL_MIN.set(min);
                FoxConfig.INTERVAL_MAX.set(max);
            });
        }
    }

    /**
     * Operation -1 asks for the maid's current preference; 0 and 1 set it off or on; any other
     * value is ignored.
     */
    public record MaidSetting(int entityId, int operation) implements CustomPacketPayload {
        public static final Type<MaidSetting> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("winefox_companion", "maidsetting"));
        public static final StreamCodec<RegistryFriendlyByteBuf, MaidSetting> CODEC =
            StreamCodec.ofMember(MaidSetting::encode, MaidSetting::decode);

        @Override
        public Type<MaidSetting> type() { return TYPE; }

        /**
         * Operation is a fixed four-byte int rather than a VarInt, so decode must use readInt to
         * stay aligned.
         */
        void encode(FriendlyByteBuf b) { b.writeVarInt(entityId); b.writeInt(operation); }

        static MaidSetting decode(FriendlyByteBuf b) { return new MaidSetting(b.readVarInt(), b.readInt()); }

        void handle(IPayloadContext c) {
            c.enqueueWork(() -> {
                ServerPlayer player = (ServerPlayer) c.player();
                // Logs the request only when the JVM property fox.debug is set to true.
                if (Boolean.getBoolean("fox.debug"))
                    System.out.println("FOX_PREF_REQUEST id=" + entityId + " op=" + operation
                        + " sender=" + (player != null));
                if (player == null) return;
                Entity entity = player.level().getEntity(entityId);
                // Requires the sender to own the maid, stand within 4 blocks (squared distance 16)
                // and have line of sight to it.
                if (!(entity instanceof EntityMaid m) || !m.isOwnedBy(player)
                    || m.distanceToSqr(player) > 16.0 || !player.hasLineOfSight(m)) return;
                if (operation == -1) FoxNetwork.maidPreferenceTo(m, player);
                else if (operation == 0 || operation == 1)
                    MaidPreferences.set(player, m, operation == 1);
            });
        }
    }

    /**
     * Server reply carrying one maid's preference flag, identified by entity id and UUID, which
     * the action screen consumes.
     */
    public record MaidPreference(int entityId, UUID uuid, boolean enabled) implements CustomPacketPayload {
        public static final Type<MaidPreference> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("winefox_companion", "maidpreference"));
        public static final StreamCodec<RegistryFriendlyByteBuf, MaidPreference> CODEC =
            StreamCodec.ofMember(MaidPreference::encode, MaidPreference::decode);

        @Override
        public Type<MaidPreference> type() { return TYPE; }

        void encode(FriendlyByteBuf b) { b.writeVarInt(entityId); b.writeUUID(uuid); b.writeBoolean(enabled); }

        static MaidPreference decode(FriendlyByteBuf b) {
            return new MaidPreference(b.readVarInt(), b.readUUID(), b.readBoolean());
        }

        void handle(IPayloadContext c) { c.enqueueWork(() -> ActionScreen.receivePreference(this)); }
    }
}
