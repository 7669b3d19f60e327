// Stand-in for NeoForge's PlayerInteractEvent and its nested EntityInteract, EntityInteractSpecific, RightClickItem.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;

    protected PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public InteractionHand getHand() { return hand; }

    public ItemStack getItemStack() { return getEntity().getItemInHand(hand); }

    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() { return target; }

        public InteractionResult getCancellationResult() { return cancellationResult; }

        public void setCancellationResult(InteractionResult result) { cancellationResult = result; }
    }

    public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;
        private final Vec3 localPos;
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target, Vec3 localPos) {
            super(player, hand);
            this.target = target;
            this.localPos = localPos;
        }

        public Entity getTarget() { return target; }

        public Vec3 getLocalPos() { return localPos; }

        public InteractionResult getCancellationResult() { return cancellationResult; }

        public void setCancellationResult(InteractionResult result) { cancellationResult = result; }
    }

    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public RightClickItem(Player player, InteractionHand hand) { super(player, hand); }

        public InteractionResult getCancellationResult() { return cancellationResult; }

        public void setCancellationResult(InteractionResult result) { cancellationResult = result; }
    }
}
