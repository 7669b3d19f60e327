// Stand-in for NeoForge's ItemFishedEvent (a player reels in a catch).
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final NonNullList<ItemStack> drops = NonNullList.create();
    private final int rodDamage;

    /**
     * The hook is dropped; NeoForge keeps it for getHookEntity().
     */
    public ItemFishedEvent(Player player, List<ItemStack> drops, int rodDamage, FishingHook hook) {
        super(player);
        this.drops.addAll(drops);
        this.rodDamage = rodDamage;
    }

    public NonNullList<ItemStack> getDrops() { return drops; }

    public int getRodDamage() { return rodDamage; }
}
