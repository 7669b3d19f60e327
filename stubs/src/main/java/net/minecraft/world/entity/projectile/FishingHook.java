// Stand-in for Minecraft's FishingHook (a bobber entity linked to its player's fishing field).
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Entity {
    private final Player owner;

    public FishingHook(Player player, Level level) {
        super(level);
        owner = player;
        setBbSize(0.25F, 0.25F);
        setPos(player.getX(), player.getEyeY(), player.getZ());
        player.fishing = this;
    }

    public int retrieve() {
        // Always one cod here; vanilla rolls fishing loot and only after a fish has bitten.
        ItemFishedEvent e = NeoForge.EVENT_BUS.post(new ItemFishedEvent(owner, List.of(new ItemStack(Items.COD)), 1, this));
        discard();
        return e.getRodDamage();
    }

    @Override public void discard() {
        if (owner.fishing == this) owner.fishing = null;
        super.discard();
    }
}
