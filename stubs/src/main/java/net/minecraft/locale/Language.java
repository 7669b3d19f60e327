// Stand-in for Minecraft's Language (en_us table read from assets/<namespace>/lang/en_us.json on the class path).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Language INSTANCE = new Language();
    private static final Set<String> NAMESPACES = ConcurrentHashMap.newKeySet();
    private final Map<String, String> table = new ConcurrentHashMap<>();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static Language getInstance() { return INSTANCE; }

    /** Namespaces whose table is read lazily on the next lookup. */
    public static void addNamespace(String namespace) { NAMESPACES.add(namespace); }

    public synchronized String getOrDefault(String key) {
        // Each added namespace loads once, en_us only, from every matching class-path file, a
        // later file overriding an earlier one's keys; Minecraft loads languages from resource
        // packs.
        for (String ns : NAMESPACES) if (loaded.add(ns)) read(ns);
        return table.getOrDefault(key, key);
    }

    private void read(String ns) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Language.class.getClassLoader();
        try {
            for (URL url : Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json")))
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                        table.put(e.getKey(), e.getValue().getAsString());
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
