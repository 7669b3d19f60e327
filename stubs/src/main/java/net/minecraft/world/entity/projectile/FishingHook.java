// Stand-in for Minecraft's FishingHook (a bobber entity linked to its player's fishing field).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FishingHook extends Entity {
    private final Player owner;

    /** Cast by player: placed at its eyes and set as player.fishing. */
    public FishingHook(Player player, Level level) {
        super(level);
        owner = player;
        setBbSize(0.25F, 0.25F);
        setPos(player.getX(), player.getEyeY(), player.getZ());
        player.fishing = this;
    }

    public Player getPlayerOwner() { return owner; }

    @Override public void discard() {
        if (owner != null && owner.fishing == this) owner.fishing = null;
        super.discard();
    }
}
