/*
 * Mod entry point. It declares deferred registers for one item and one creative tab, then wires
 * them and several listeners onto the mod event bus from the constructor. The tab's icon and
 * contents resolve the wand holder lazily, after registration. The constructor also registers the
 * server config spec and the network setup listener.
 */
package dev.mero.foxcompanion;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(FoxCompanion.ID)
public class FoxCompanion {

    /**
     * This is the namespace for every registry entry below and must match the mod's declared id.
     */
    public static final String ID = "winefox_companion";

    // 物品注册
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, ID);
    /**
     * It is registered under the path "interaction_wand", so its full id is
     * winefox_companion:interaction_wand.
     */
    public static final DeferredHolder<Item, TestWand> TEST_WAND = ITEMS.register("interaction_wand", TestWand::new);

    // 动作拓展创造模式标签
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);
    /**
     * The builder lambda and its icon and contents suppliers run only when the registry fires.
     * Calling TEST_WAND.get() there is therefore valid, whereas calling it at class load would
     * fail.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ACTION_TAB = TABS.register("action_expansion",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.winefox_companion"))
                    .icon(() -> new ItemStack(TEST_WAND.get()))
                    .displayItems((params, output) -> output.accept(TEST_WAND.get()))
                    .build());

    public FoxCompanion(IEventBus bus, ModContainer container) {
        // Both deferred registers must be attached to the mod bus before registry events fire, or
        // their entries are never created.
        ITEMS.register(bus);
        TABS.register(bus);

        // 同时把交互魔杖加入原版“工具与实用物品”标签页
        bus.addListener((BuildCreativeModeTabContentsEvent e) -> {
            // The wand is added to the vanilla tab by matching the tab key. Other tabs are left
            // untouched, and the mod's own tab gets it through displayItems.
            if (e.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
                e.accept(TEST_WAND.get());
            }
        });

        // As a SERVER config, the values are loaded per world, so FoxConfig values should be read
        // only once a server is running.
        container.registerConfig(ModConfig.Type.SERVER, FoxConfig.SPEC);
        // 注册网络通道
        bus.addListener(FoxNetwork::register);
    }
}
