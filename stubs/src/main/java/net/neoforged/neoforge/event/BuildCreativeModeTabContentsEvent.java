// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent (keeps the stacks listeners add to one tab).
package net.neoforged.neoforge.event;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public final class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) { this.tabKey = tabKey; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    // accept(ItemLike) is Output's default: it lands here as new ItemStack(item).
    @Override
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) { entries.add(stack); }

    public List<ItemStack> getEntries() { return Collections.unmodifiableList(entries); }
}
