// Stand-in for Minecraft's FurnaceResultSlot (a furnace's output slot).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class FurnaceResultSlot {
    /** The player takes the smelted result out: posts PlayerEvent.ItemSmeltedEvent. */
    public void onTake(Player player, ItemStack stack) { NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, stack)); }
}
