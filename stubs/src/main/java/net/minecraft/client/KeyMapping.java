// Stand-in for Minecraft's KeyMapping (NeoForge ctor): counts clicks and knows down/up.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    /**
     * The conflict context and category are dropped, so isDown ignores context, unlike NeoForge,
     * whose isDown is true only while the mapping's context is active.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int code, String category) {
        this.key = this.defaultKey = type.getOrCreate(code);
        ALL.put(name, this);
        resetMapping();
    }

    /** Rebuilds the key lookup from the current keys. */
    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping k : ALL.values()) MAP.computeIfAbsent(k.key, x -> new ArrayList<>()).add(k);
    }

    public static void click(InputConstants.Key key) { MAP.getOrDefault(key, List.of()).forEach(k -> k.clickCount++); }
    public static void set(InputConstants.Key key, boolean down) { MAP.getOrDefault(key, List.of()).forEach(k -> k.setDown(down)); }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
    public InputConstants.Key getKey() { return key; }
    public void setKey(InputConstants.Key key) { this.key = key; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
}
