// The host's stand-in Mixin launcher piece: the java agent that bootstraps Mixin and transforms classes as they load.
package dev.mero.host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    /** Everything that went wrong (the JVM swallows a transformer's exceptions); tests fail on any. */
    public static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "com/google/", "dev/mero/host/"};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        IMixinTransformer transformer;
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT); // integrated game: client mixins too
            for (String config : mixinConfigs()) Mixins.addConfiguration(config);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = ((HostMixinService) MixinService.getService()).transformerFactory().createTransformer();
        } catch (Throwable t) {
            fail("Mixin bootstrap", t);
            return;
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || skipped(name)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] result = transformer.transformClassBytes(dotted, dotted, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    fail(name, t);
                    return null;
                }
            }
        });
    }

    /** The `[[mixins]] config` entries of every META-INF/neoforge.mods.toml on the class path. */
    private static List<String> mixinConfigs() throws Exception {
        List<String> configs = new CopyOnWriteArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mixins = new TomlParser().parse(reader).get("mixins");
                if (mixins != null) for (Config entry : mixins) if (entry.get("config") instanceof String config) configs.add(config);
            }
        }
        return configs;
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) if (name.startsWith(prefix)) return true;
        return false;
    }

    private static void fail(String what, Throwable t) {
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        FAILURES.add(what + ": " + (root == t ? t : t + " <- " + root));
        System.err.println("[host mixin agent] " + what + " failed:");
        t.printStackTrace(System.err);
    }
}
