// Stand-in for Minecraft's MutableComponent (text with siblings and styles).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /**
     * Only %s and %d are recognised; positional forms such as %1$s and the %% escape, which
     * Minecraft's translatable text handles, are not.
     */
    private static final Pattern FORMAT = Pattern.compile("%[sd]");
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent withStyle(ChatFormatting format) { styles.add(format); return this; }

    public List<ChatFormatting> getStyles() { return styles; }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.siblings.addAll(siblings);
        c.styles.addAll(styles);
        return c;
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /** Fills each %s or %d with the next argument; a placeholder without one stays as it is. */
    private String format(String fmt) {
        Matcher m = FORMAT.matcher(fmt);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            Object arg = next < args.length ? args[next++] : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        return m.appendTail(sb).toString();
    }

    @Override public String toString() { return getString(); }
}
