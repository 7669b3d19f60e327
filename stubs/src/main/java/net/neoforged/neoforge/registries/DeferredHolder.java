// Stand-in for NeoForge's DeferredHolder (a registry entry that resolves once its RegisterEvent has run).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private T value;

    public DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value (not bound yet): " + id);
        return value;
    }

    @Override
    public R value() { return get(); }

    public ResourceLocation getId() { return id; }

    public ResourceKey<? extends Registry<R>> getRegistryKey() { return registryKey; }

    public boolean isBound() { return value != null; }

    /** Host/registry: resolve the holder. */
    public void bind(T value) { this.value = value; }
}
