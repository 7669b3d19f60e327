// Stand-in for Minecraft's CompoundTag (a map of named numbers; absent keys read as 0/false).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * Only numbers are held; Minecraft's tag also stores strings, lists and nested compounds.
     */
    private final Map<String, Number> tags = new LinkedHashMap<>();

    private Number num(String key) { return tags.getOrDefault(key, 0); }

    public void putInt(String key, int v) { tags.put(key, v); }
    public void putFloat(String key, float v) { tags.put(key, v); }
    public void putLong(String key, long v) { tags.put(key, v); }
    public void putBoolean(String key, boolean v) { tags.put(key, (byte) (v ? 1 : 0)); }

    public int getInt(String key) { return num(key).intValue(); }
    public float getFloat(String key) { return num(key).floatValue(); }
    public long getLong(String key) { return num(key).longValue(); }
    public boolean getBoolean(String key) { return num(key).byteValue() != 0; }

    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }

    public CompoundTag copy() { CompoundTag c = new CompoundTag(); c.tags.putAll(tags); return c; }
}
