/*
 * Adds a minimum and a maximum interval field to a cloth-config category each time the maid mod
 * fires its config event; register subscribes that handler on the NeoForge bus. The fields show
 * the FoxConfig values once the spec is loaded and fall back to 3 and 5 otherwise. The two save
 * consumers share one array: the minimum's consumer only stores its value, and the maximum's
 * consumer reads it and sends both numbers to the server. It sees the new minimum only if the
 * minimum entry saves first, and the entries are added in that order.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.AddClothConfigEvent;

import java.util.Optional;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.IntegerListEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;

public final class MaidGlobalSettings {
    public static void register() {
        NeoForge.EVENT_BUS.addListener(MaidGlobalSettings::add);
    }

    public static void add(AddClothConfigEvent e) {
        Minecraft mc = Minecraft.getInstance();
        boolean loaded = FoxConfig.SPEC.isLoaded();
        // Editing needs a loaded config and a player, and then either an integrated server or
        // permission level 2; otherwise both fields are shown read-only.
        boolean editable = loaded && mc.player != null
                && (mc.hasSingleplayerServer() || mc.player.hasPermissions(2));
        ConfigCategory category = e.getRoot()
                .getOrCreateCategory(Component.translatable("itemGroup.winefox_companion"));
        // An array, because the save lambdas must write to a captured variable and Java only
        // captures effectively final locals.
        int[] values = {loaded ? FoxConfig.INTERVAL_MIN.get() : 3,
                loaded ? FoxConfig.INTERVAL_MAX.get() : 5};
        IntegerListEntry minimum = e.getEntryBuilder()
                .startIntField(Component.translatable("config.winefox_companion.min"), values[0])
                .setDefaultValue(3).setMin(1).setMax(60)
                .setTooltip(Component.translatable("config.winefox_companion.interval_tip"))
                .setSaveConsumer(v -> values[0] = v).build();
        // The error supplier compares against the minimum field's current, unsaved value, so
        // minimum 10 with maximum 5 shows range_error before anything is saved.
        IntegerListEntry maximum = e.getEntryBuilder()
                .startIntField(Component.translatable("config.winefox_companion.max"), values[1])
                .setDefaultValue(5).setMin(1).setMax(60)
                .setTooltip(Component.translatable("config.winefox_companion.interval_tip"))
                .setErrorSupplier(v -> v < minimum.getValue()
                        ? Optional.of(Component.translatable("config.winefox_companion.range_error"))
                        : Optional.empty())
                .setSaveConsumer(v -> {
                    // Sends only when something changed: with config 3/5 and fields set to 4/5,
                    // values[0] is 4, which differs from 3, so settings(4, 5) is sent; saving 3/5
                    // unchanged sends nothing.
                    if (editable && (values[0] != FoxConfig.INTERVAL_MIN.get()
                            || v != FoxConfig.INTERVAL_MAX.get())) FoxNetwork.settings(values[0], v);
                }).build();
        minimum.setEditable(editable);
        maximum.setEditable(editable);
        category.addEntry(minimum);
        category.addEntry(maximum);
    }
}
