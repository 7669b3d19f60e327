// Stand-in for NeoForge's RegisterEvent (posted per registry; records what gets registered in a shared table).
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    /** Everything registered so far: registry key -> (id -> object). */
    public static final Map<ResourceKey<?>, Map<ResourceLocation, Object>> REGISTERED = new LinkedHashMap<>();
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    public void register(ResourceLocation id, Object value) {
        Map<ResourceLocation, Object> table = REGISTERED.computeIfAbsent(registryKey, k -> new LinkedHashMap<>());
        if (table.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
    }
}
