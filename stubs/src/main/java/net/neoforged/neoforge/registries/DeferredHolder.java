// Stand-in for NeoForge's DeferredHolder (a registry entry that resolves once its RegisterEvent has run).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private T value;

    public DeferredHolder(ResourceLocation id) { this.id = id; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value (not bound yet): " + id);
        return value;
    }

    @Override
    public R value() { return get(); }

    public ResourceLocation getId() { return id; }

    /**
     * Set by DeferredRegister; NeoForge's holder instead looks itself up in its registry.
     */
    void bind(T value) { this.value = value; }
}
