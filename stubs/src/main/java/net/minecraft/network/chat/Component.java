// Stand-in for Minecraft's Component (chat text: literal or translatable).
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: translatable keys resolved through Language, siblings appended. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args.clone()); }
}
