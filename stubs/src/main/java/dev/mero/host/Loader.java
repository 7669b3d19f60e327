// Host stand-in for the FML loader: finds mods by their mods.toml, builds them and posts the start-up events.
package dev.mero.host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.github.tartaricacid.touhoulittlemaid.api.*;
import com.github.tartaricacid.touhoulittlemaid.api.event.client.DefaultGeckoAnimationEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.file.AnimationFile;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.resource.GeckoLibCache;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    /** The maid mod's default animation file, which DefaultGeckoAnimationEvent hands out. */
    public static final ResourceLocation MAID_ANIMATION = ResourceLocation.fromNamespaceAndPath("touhou_little_maid", "animation/maid.animation.json");
    public static final List<ModContainer> CONTAINERS = new ArrayList<>();
    public static final List<PayloadRegistrar> REGISTRARS = new ArrayList<>();
    public static final List<KeyMapping> KEYS = new ArrayList<>();
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static boolean loaded;

    private Loader() {}

    /** Loads every mod on the class path once per JVM, as the game does at start. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            // These four ids count as loaded whatever the class path holds, so a required
            // dependency on any of them always passes the check below.
            for (String id : List.of("minecraft", "neoforge", "touhou_little_maid", "cloth_config")) ModList.get().addMod(id);
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Map<IEventBus, List<Class<?>>> mods = new LinkedHashMap<>();
            List<Class<?>> extensions = new ArrayList<>();
            List<Config> tomls = new ArrayList<>();
            for (URL url : Collections.list(cl.getResources("META-INF/neoforge.mods.toml"))) {
                Config toml;
                try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { toml = new TomlParser().parse(in); }
                tomls.add(toml);
                Set<String> skip = new HashSet<>();
                List<Config> mixins = toml.getOrElse("mixins", List.of());
                for (Config m : mixins) {
                    try (var in = new InputStreamReader(cl.getResourceAsStream(m.get("config")), StandardCharsets.UTF_8)) {
                        skip.add(JsonParser.parseReader(in).getAsJsonObject().get("package").getAsString() + ".");
                    }
                }
                List<Class<?>> classes = classes(url, cl, skip);
                for (Config mod : toml.<List<Config>>get("mods")) {
                    String id = mod.get("modId");
                    ModList.get().addMod(id);
                    Language.addNamespace(id);
                    Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id)).findFirst().orElseThrow();
                    IEventBus bus = BusBuilder.builder().build();
                    ModContainer container = new ModContainer(id);
                    CONTAINERS.add(container);
                    // Client and server run in one process, so subscribers of both sides register.
                    for (Class<?> c : classes) {
                        EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                        if (sub == null || !sub.modid().equals(id)) continue;
                        (sub.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
                    }
                    // Mods are constructed in the order their tomls are found, with none of the
                    // ordering by dependency entries that the mod loader applies.
                    main.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
                    mods.put(bus, classes);
                }
                classes.stream().filter(c -> c.isAnnotationPresent(LittleMaidExtension.class)).forEach(extensions::add);
            }
            // Only the type field of each dependency is read. Version ranges are never compared,
            // and incompatible entries are not checked, unlike the mod loader.
            for (Config toml : tomls)
                for (Config mod : toml.<List<Config>>get("mods"))
                    for (Config dep : toml.<List<Config>>getOrElse(List.of("dependencies", mod.get("modId")), List.of()))
                        if ("required".equals(dep.get("type")) && !ModList.get().isLoaded(dep.get("modId")))
                            throw new IllegalStateException(mod.get("modId") + " needs " + dep.get("modId"));
            // RegisterEvent fires only for items and creative tabs, not for every registry as in
            // the game.
            for (IEventBus bus : mods.keySet()) {
                bus.post(new RegisterEvent(Registries.ITEM));
                bus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
            }
            // The maid mod's start: every @LittleMaidExtension adds its tasks.
            for (Class<?> c : extensions) ((ILittleMaid) c.getConstructor().newInstance()).addMaidTask(TaskManager.get());
            for (IEventBus bus : mods.keySet()) {
                RegisterPayloadHandlersEvent payloads = bus.post(new RegisterPayloadHandlersEvent());
                REGISTRARS.addAll(payloads.getRegistrars());
                KEYS.addAll(bus.post(new RegisterKeyMappingsEvent()).getKeyMappings());
                bus.post(new FMLClientSetupEvent()).runWork();
            }
            Map<ResourceKey<CreativeModeTab>, CreativeModeTab> tabs = new LinkedHashMap<>();
            // Besides the mods' own tabs, tools and utilities is the only vanilla tab that exists.
            // Its contents are whatever buildContents returns, plus the entries mods add.
            tabs.put(CreativeModeTabs.TOOLS_AND_UTILITIES, CreativeModeTab.builder().title(Component.translatable("itemGroup.tools")).build());
            RegisterEvent.REGISTERED.getOrDefault(Registries.CREATIVE_MODE_TAB, Map.of())
                    .forEach((id, tab) -> tabs.put(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), (CreativeModeTab) tab));
            tabs.forEach((key, tab) -> {
                List<ItemStack> items = new ArrayList<>(tab.buildContents());
                for (IEventBus bus : mods.keySet()) items.addAll(bus.post(new BuildCreativeModeTabContentsEvent(key)).getEntries());
                TABS.put(key, items);
            });
            // The maid mod loads its default animations on the client and lets others add to them.
            AnimationFile file = new AnimationFile();
            GeckoLibCache.getInstance().getAnimations().put(MAID_ANIMATION, file);
            NeoForge.EVENT_BUS.post(new DefaultGeckoAnimationEvent(file));
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** Classes of the class-path entry that holds the mods.toml, mixin packages left out. */
    private static List<Class<?>> classes(URL toml, ClassLoader cl, Set<String> skip) throws Exception {
        String u = toml.toString();
        List<String> names = new ArrayList<>();
        if (u.startsWith("jar:")) {
            try (JarFile jar = new JarFile(Paths.get(new URL(u.substring(4, u.indexOf("!/"))).toURI()).toFile())) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            String name = n.substring(0, n.length() - 6).replace('/', '.');
            if (name.equals("module-info") || skip.stream().anyMatch(name::startsWith)) continue;
            out.add(Class.forName(name, false, cl));
        }
        return out;
    }
}
