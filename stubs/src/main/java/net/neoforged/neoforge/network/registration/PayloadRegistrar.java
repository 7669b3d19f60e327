// Stand-in for NeoForge's PayloadRegistrar (keeps type, codec and handler per direction, keyed by payload id).
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    public final Map<ResourceLocation, Entry<?>> toServer = new LinkedHashMap<>();
    public final Map<ResourceLocation, Entry<?>> toClient = new LinkedHashMap<>();
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return put(toServer, new Entry<>(type, codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return put(toClient, new Entry<>(type, codec, handler));
    }

    private PayloadRegistrar put(Map<ResourceLocation, Entry<?>> map, Entry<?> e) {
        if (map.putIfAbsent(e.type().id(), e) != null) throw new IllegalStateException("Payload " + e.type().id() + " registered twice");
        return this;
    }
}
