// Stand-in for NeoForge's ModConfigSpec (ordered defines with comments and ranges; a TOML file through night-config).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.*;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        this.values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() { return file != null; }

    /** Host: reads the file if present, corrects missing or invalid entries, writes it back, marks loaded. */
    public void load(Path file) {
        try (CommentedFileConfig c = open(file)) {
            if (Files.exists(file)) c.load();
            for (ConfigValue<?> v : values) v.load(c.get(v.path));
        }
        this.file = file;
        // The file is written back on every load, whereas NeoForge saves it only when some entry
        // needed correcting, after backing up the old file.
        save();
    }

    /** Host: forget the values (the server stopped). */
    public void unload() {
        file = null;
        values.forEach(v -> v.value = null);
    }

    public void save() {
        if (file == null) throw new IllegalStateException("Cannot save config value without assigned Config object present");
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig c = open(file)) {
            for (ConfigValue<?> v : values) {
                c.set(v.path, v.value);
                if (v.comment != null) c.setComment(v.path, v.comment);
            }
            c.save();
        }
    }

    private static CommentedFileConfig open(Path file) {
        return CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        public Builder comment(String line) {
            comment.add(line);
            return this;
        }

        public BooleanValue define(String path, boolean def) {
            return new BooleanValue(this, path, o -> o instanceof Boolean b ? b
                    : o instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) ? Boolean.valueOf(s) : def);
        }

        // Like NeoForge's Range.correct: a number outside the range goes to the nearest bound, a non-number to the default.
        public IntValue defineInRange(String path, int def, int min, int max) {
            range(min, max);
            return new IntValue(this, path, o -> o instanceof Number n ? (n.doubleValue() < min ? min : n.doubleValue() > max ? max : n.intValue()) : def);
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            range(min, max);
            return new DoubleValue(this, path, o -> o instanceof Number n ? (n.doubleValue() < min ? min : n.doubleValue() > max ? max : n.doubleValue()) : def);
        }

        // Like NeoForge: a non-list gives the default; failing entries are dropped; if none remain, the default.
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> def, Predicate<Object> valid) {
            return new ConfigValue<>(this, path, o -> {
                if (!(o instanceof List<?> l)) return def;
                List r = new ArrayList<>(l);
                r.removeIf(valid.negate());
                return r.isEmpty() && !l.isEmpty() ? def : (List<? extends T>) r;
            });
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }

        private void range(Object min, Object max) {
            comment("Range: " + (Integer.valueOf(Integer.MAX_VALUE).equals(max) ? "> " + min : min + " ~ " + max));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final Function<Object, T> correct;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(Builder b, String path, Function<Object, T> correct) {
            this.path = Arrays.asList(path.split("\\."));
            this.comment = b.comment.isEmpty() ? null : String.join("\n", b.comment);
            b.comment.clear();
            this.correct = correct;
            b.values.add(this);
        }

        public T get() {
            if (spec == null) throw new NullPointerException("Cannot get config value before spec is built");
            if (!spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        /** Changes the value in memory; ModConfigSpec.save() writes it. */
        public void set(T v) {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot set config value without assigned Config object present");
            value = v;
        }

        void load(Object raw) { value = correct.apply(raw); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, String path, Function<Object, Boolean> c) { super(b, path, c); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, String path, Function<Object, Integer> c) { super(b, path, c); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String path, Function<Object, Double> c) { super(b, path, c); }
    }
}
