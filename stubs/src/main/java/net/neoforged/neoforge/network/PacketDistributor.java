// Stand-in for NeoForge's PacketDistributor (forwards each payload to the Sender the host installs).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor {
    /** Host hook: how payloads travel. */
    public interface Sender {
        void toServer(CustomPacketPayload payload);

        void toPlayer(ServerPlayer player, CustomPacketPayload payload);

        void toTracking(Entity entity, CustomPacketPayload payload);

        void toAll(CustomPacketPayload payload);
    }

    public static Sender sender;

    private PacketDistributor() {}

    private static Sender sender() {
        if (sender == null) throw new IllegalStateException("No network: PacketDistributor.sender is not installed");
        return sender;
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        sender().toServer(payload);
        for (CustomPacketPayload p : more) sender().toServer(p);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        sender().toPlayer(player, payload);
        // Each extra payload is a separate toPlayer call, while NeoForge bundles several payloads
        // to one player into a single bundle packet.
        for (CustomPacketPayload p : more) sender().toPlayer(player, p);
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... more) {
        sender().toTracking(entity, payload);
        for (CustomPacketPayload p : more) sender().toTracking(entity, p);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... more) {
        sender().toAll(payload);
        for (CustomPacketPayload p : more) sender().toAll(p);
    }
}
