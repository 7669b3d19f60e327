// Stand-in for Minecraft's MutableComponent (text with siblings and styles).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent withStyle(ChatFormatting format) { styles.add(format); return this; }

    /** Translation key, or null for literal text. */
    public String getKey() { return key; }
    public Object[] getArgs() { return args.clone(); }
    public List<Component> getSiblings() { return siblings; }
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

    private String format(String fmt) {
        Matcher m = FORMAT.matcher(fmt);
        StringBuilder sb = new StringBuilder();
        int last = 0, next = 0;
        while (m.find()) {
            sb.append(fmt, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) { sb.append('%'); continue; }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (i < 0 || i >= args.length) sb.append(m.group());
            else sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(fmt, last, fmt.length()).toString();
    }

    @Override public String toString() { return getString(); }
}
