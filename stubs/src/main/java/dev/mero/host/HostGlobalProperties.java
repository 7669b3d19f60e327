// The host's stand-in Mixin launcher piece: Mixin's global properties, kept in a map.
package dev.mero.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public final class HostGlobalProperties implements IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey {}

    private static final Map<IPropertyKey, Object> VALUES = new ConcurrentHashMap<>();

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key) { return (T) VALUES.get(key); }

    @Override public void setProperty(IPropertyKey key, Object value) {
        if (value == null) VALUES.remove(key); else VALUES.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) VALUES.getOrDefault(key, defaultValue); }

    @Override public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = VALUES.get(key);
        return value == null ? defaultValue : value.toString();
    }
}
