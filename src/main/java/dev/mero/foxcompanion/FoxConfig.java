/*
 * Builds the server configuration spec for the companion's natural interactions in a static
 * initialiser. It defines each value in order on a single builder, publishes the handles as
 * constants, and builds SPEC last. The mod registers SPEC as a server config, and other code reads
 * the typed handles.
 */
package dev.mero.foxcompanion;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** 服务端配置。 */
public final class FoxConfig {
    /**
     * It is assigned only after every value is defined, because build() captures only entries
     * added before it.
     */
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue NATURAL;
    public static final ModConfigSpec.DoubleValue CHANCE;
    public static final ModConfigSpec.IntValue COOLDOWN;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MODELS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED;
    public static final ModConfigSpec.IntValue FISH_GRACE;
    public static final ModConfigSpec.IntValue INTERVAL_MIN;
    public static final ModConfigSpec.IntValue INTERVAL_MAX;
    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        NATURAL = b.comment("Enable spontaneous requests and bedtime company.")
                .define("naturalInteractions", true);
        CHANCE = b.comment("Chance per 5 seconds for rain umbrella requests while safe and near the owner.")
                .defineInRange("requestChance", 0.06, 0.0, 1.0);
        COOLDOWN = b.comment("Cooldown in ticks after an interaction (20 ticks = 1 second).")
                .defineInRange("cooldownTicks", 2400, 100, 72000);
        MODELS = b.comment("Model ID/name fragments allowed for natural interactions.")
                .defineListAllowEmpty("modelKeywords", List.of("winefox", "wine_fox", "酒狐"),
                        x -> x instanceof String s && !s.isBlank());
        DISABLED = b.comment("Disabled action codes, e.g. A16, A20. Stable codes are shown in the action menu.")
                .defineListAllowEmpty("disabledActions", List.of(), x -> x instanceof String);
        FISH_GRACE = b.comment("Keep fishing company between casts; ticks, default 15 seconds.")
                .defineInRange("fishingGraceTicks", 300, 40, 2400);
        INTERVAL_MIN = b.comment("Minimum spontaneous interaction interval, minutes; configurable in maid global settings.")
                .defineInRange("interactionMinMinutes", 3, 1, 60);
        INTERVAL_MAX = b.comment("Maximum spontaneous interaction interval, minutes; values are sorted if edited manually.")
                .defineInRange("interactionMaxMinutes", 5, 1, 60);
        SPEC = b.build();
    }
}
