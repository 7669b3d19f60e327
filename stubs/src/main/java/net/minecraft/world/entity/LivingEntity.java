// Stand-in for Minecraft's LivingEntity (attributes, hands, item use, sleeping, hurt/swing state, brain).
package net.minecraft.world.entity;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public int hurtTime, swingTime;
    public boolean swinging;
    public float yHeadRot, yBodyRot;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand;
    private BlockPos sleepingPos;
    private boolean fallFlying;

    protected LivingEntity(Level level) {
        super(level);
        attribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        attribute(Attributes.STEP_HEIGHT).setBaseValue(0.6);
    }

    private AttributeInstance attribute(Holder<Attribute> a) { return attributes.computeIfAbsent(a, AttributeInstance::new); }

    public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.get(a); }
    public double getAttributeValue(Holder<Attribute> a) {
        AttributeInstance i = getAttribute(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a.value());
        return i.getValue();
    }
    @Override public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }

    @Override public void setYHeadRot(float r) { yHeadRot = r; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYBodyRot(float r) { yBodyRot = r; }

    public boolean isFallFlying() { return fallFlying; }
    public void setFallFlying(boolean b) { fallFlying = b; }
    public void swing(InteractionHand hand) { swinging = true; swingTime = 0; }

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }
    /** Host: mirrors another side's item use. */
    public void setUseItem(InteractionHand hand, int remaining) { usedHand = hand; useItem = hand == null ? ItemStack.EMPTY : getItemInHand(hand); useItemRemaining = remaining; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; usedHand = null; }
    public boolean isUsingItem() { return usedHand != null; }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public boolean hurt(float amount) {
        // Only posts the event and sets hurtTime here; vanilla's hurt also takes a damage source
        // and lowers health.
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, amount)).isCanceled()) return false;
        hurtTime = 10;
        return true;
    }
    @Override public boolean causeFallDamage(float distance, float multiplier) {
        LivingFallEvent e = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        // The multiplier is ignored here, while vanilla scales the damage past three blocks by it.
        return !e.isCanceled() && e.getDistance() > 3 && hurt(e.getDistance() - 3);
    }

    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }
    public boolean isSleeping() { return sleepingPos != null; }
    /** Lies down on the bed at pos (vanilla height 0.6875), motion stopped. */
    public void startSleeping(BlockPos pos) {
        stopRiding();
        // The bed is not marked occupied and no sleeping pose is set here, unlike vanilla.
        sleepingPos = pos;
        teleportTo(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }
    public void setSleepingPos(BlockPos pos) { sleepingPos = pos; }
    /**
     * Only clears the position here; vanilla also frees the bed and stands the entity beside it.
     */
    public void stopSleeping() { sleepingPos = null; }
    /**
     * Any sleeping entity is immobile here; in vanilla dying entities are, and sleeping ones only
     * for players.
     */
    @Override protected boolean isImmobile() { return isSleeping(); }

    /** Eye-to-eye ray within 128 blocks that no block collision box stops. */
    public boolean hasLineOfSight(Entity e) {
        if (e.level() != level()) return false;
        Vec3 from = getEyePosition(), to = e.getEyePosition();
        if (to.distanceToSqr(from) > 128 * 128) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    @Override public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
        if (!isUsingItem()) return;
        ItemStack held = getItemInHand(usedHand);
        if (held.isEmpty() || held.getItem() != useItem.getItem()) { stopUsingItem(); return; }
        useItem = held;
        held.onUseTick(level(), this, useItemRemaining);
        // Use just stops at zero here, while vanilla finishes it, so food is eaten.
        if (isUsingItem() && --useItemRemaining == 0) stopUsingItem();
    }
}
