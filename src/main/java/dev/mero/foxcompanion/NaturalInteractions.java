/*
 * Starts companion interactions from world events and from a periodic per-maid tick. maidTick
 * keeps each maid's NEXT timestamp in her NBT and may start an umbrella offer or a random request
 * from the pool. The sleep handler acts at once, while the fishing, smelting and mining handlers
 * queue closures in PENDING, which the server tick drains. This lets the queued work recheck
 * cancellation and block state after the event has finished. SLEEPING and COOK_ROLLS are
 * per-player state, pruned on logout and wiped by clear.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "winefox_companion")
public final class NaturalInteractions {
    public static final String NEXT = "winefox_companion:next_random";
    public static final String DIAMOND_NEXT = "winefox_companion:diamond_next";
    /**
     * Players already seen asleep, so one sleep triggers only one roll.
     */
    private static final Set<UUID> SLEEPING = new HashSet<>();
    /**
     * Game time of each player's last cooked-food roll.
     */
    private static final Map<UUID, Long> COOK_ROLLS = new HashMap<>();
    /**
     * Work deferred to the end of the current server tick.
     */
    private static final List<Runnable> PENDING = new ArrayList<>();
    /**
     * Pool for random requests; maidTick filters it against the disabled list.
     */
    private static final Action[] RANDOM = {Action.ASK_PAT, Action.ASK_HUG,
            Action.BACK_HUG, Action.LEAN, Action.ASK_REST, Action.FACE_HUG};

    /**
     * Idle task, not in home mode and not sitting.
     */
    public static boolean idleFollow(EntityMaid m) {
        return m.getTask().getUid().equals(TaskManager.getIdleTask().getUid())
                && !m.isHomeModeEnable() && !m.isOrderedToSit() && !m.isMaidInSittingPose();
    }

    /**
     * Also accepts the hand task, with the same home-mode and sitting conditions.
     */
    public static boolean randomFollow(EntityMaid m) {
        return idleFollow(m) || m.getTask().getUid().equals(HandTask.UID) && !m.isHomeModeEnable()
                && !m.isOrderedToSit() && !m.isMaidInSittingPose();
    }

    public static void schedule(EntityMaid m) {
        // Minutes to ticks at 1200 per minute; min/max makes swapped config values harmless. With
        // 3 and 5: min 3600, max 6000, next = now + 3600 + nextInt(2401), so 3600 to 6000 ticks
        // ahead.
        int min = Math.min(FoxConfig.INTERVAL_MIN.get(), FoxConfig.INTERVAL_MAX.get()) * 1200;
        int max = Math.max(FoxConfig.INTERVAL_MIN.get(), FoxConfig.INTERVAL_MAX.get()) * 1200;
        m.getPersistentData().putLong(NEXT, m.level().getGameTime()
                + min + m.getRandom().nextInt(max - min + 1));
    }

    public static void maidTick(EntityMaid m) {
        // Runs every 20 ticks.
        if (m.tickCount % 20 != 0) return;
        CompoundTag t = m.getPersistentData();
        long now = m.level().getGameTime();
        boolean idle = randomFollow(m);
        // Dropping NEXT outside follow mode means a maid that returns to following gets a fresh
        // full delay instead of firing at once.
        if (!idle) t.remove(NEXT);
        else if (!t.contains(NEXT)) schedule(m);
        // The owner must be a server player who is awake, not fishing, within 4 blocks and not
        // sneaking.
        if (!(m.getOwner() instanceof ServerPlayer p) || p.isSleeping()
                || p.fishing != null || !Interactions.safe(m, p)
                || m.distanceToSqr(p) > 16.0D || p.isShiftKeyDown()) return;
        // tickCount is already a multiple of 20, so this adds a 100-tick cadence; it uses its own
        // timestamp key and the configured chance, and a successful start ends this tick.
        if ((idle || m.getTask().getUid().equals(HandTask.UID)) && m.tickCount % 100 == 0
                && now >= t.getLong("winefox_companion:next") && m.level().isRainingAt(p.blockPosition())
                && m.getRandom().nextDouble() < FoxConfig.CHANCE.get()
                && !FoxConfig.DISABLED.get().contains(Action.UMBRELLA.code())
                && Interactions.begin(m, p, Action.ASK_UMBRELLA, false)) return;
        // Random requests wait for NEXT to pass, no arm swing and no container open other than the
        // player's own inventory.
        if (idle && now >= t.getLong(NEXT) && !p.swinging &&
                p.containerMenu == p.inventoryMenu) {
            // An "ask" request is also dropped when the action it asks for is disabled; for
            // example, ASK_PAT goes when PAT is disabled.
            List<Action> choices = Arrays.stream(RANDOM)
                    .filter(a -> !FoxConfig.DISABLED.get().contains(a.code()))
                    .filter(a -> a != Action.ASK_PAT || !FoxConfig.DISABLED.get().contains(Action.PAT.code()))
                    .filter(a -> a != Action.ASK_HUG || !FoxConfig.DISABLED.get().contains(Action.HUG.code()))
                    .filter(a -> a != Action.ASK_REST || !FoxConfig.DISABLED.get().contains(Action.REST.code())).toList();
            // On failure or an empty pool it retries in 100 ticks; on success the full interval is
            // scheduled.
            if (choices.isEmpty() || !Interactions.begin(m, p,
                    choices.get(m.getRandom().nextInt(choices.size())), false)) t.putLong(NEXT, now + 100L);
            else schedule(m);
        }
    }

    /**
     * Box search, then an exact squared-distance check that trims the box corners, nearest first;
     * companionWork also requires follow mode.
     */
    private static List<EntityMaid> nearby(ServerPlayer p, double distance, boolean companionWork) {
        return p.serverLevel().getEntitiesOfClass(EntityMaid.class, p.getBoundingBox().inflate(distance),
                m -> !Interactions.active(m) && (!companionWork || randomFollow(m))
                        && Interactions.suitableModel(m) && Interactions.safe(m, p)
                        && m.distanceToSqr(p) <= distance * distance).stream()
                .sorted(Comparator.comparingDouble(m -> m.distanceToSqr(p))).toList();
    }

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        if (!p.isSleeping()) {
            SLEEPING.remove(p.getUUID());
            return;
        }
        // add returns false while the UUID is already present, so only the first sleeping tick
        // rolls; the 10% roll then tries maids nearest first until one starts.
        if (!SLEEPING.add(p.getUUID()) || !FoxConfig.NATURAL.get()) return;
        List<EntityMaid> maids = nearby(p, 6.0D, true);
        if (!maids.isEmpty() && p.getRandom().nextDouble() < 0.10D)
            for (EntityMaid m : maids) if (Interactions.begin(m, p, Action.SLEEP, false)) break;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void fished(ItemFishedEvent e) {
        // Lowest priority so other handlers run first; skipped when every drop is empty.
        if (!(e.getEntity() instanceof ServerPlayer p) || e.getDrops().stream().noneMatch(s -> !s.isEmpty())) return;
        // Rechecks cancellation, drops and config when the queue runs.
        PENDING.add(() -> {
            if (e.isCanceled() || e.getDrops().stream().noneMatch(s -> !s.isEmpty())
                    || !FoxConfig.NATURAL.get() || !p.isAlive() || p.isSleeping()) return;
            for (EntityMaid m : nearby(p, 32.0D, false))
                if (Interactions.begin(m, p, Action.FISH, false)) break;
        });
    }

    @SubscribeEvent
    public static void smelted(PlayerEvent.ItemSmeltedEvent e) {
        if (e.getEntity() instanceof ServerPlayer p && !e.getSmelting().isEmpty()
                && e.getSmelting().has(DataComponents.FOOD) && FoxConfig.NATURAL.get()) {
            long now = p.level().getGameTime();
            // put returns the previous time; a second smelt event in the same game tick returns
            // early, so it gets no extra roll.
            Long previous = COOK_ROLLS.put(p.getUUID(), now);
            if (previous != null && previous == now) return;
            // 20% chance per roll.
            if (p.getRandom().nextDouble() >= 0.20D) return;
            PENDING.add(() -> {
                if (!p.isAlive() || p.isSleeping()) return;
                for (EntityMaid m : nearby(p, 4.0D, true))
                    if (Interactions.begin(m, p, Action.COOK_PRAISE, false)) break;
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void mined(BlockEvent.BreakEvent e) {
        // Only non-creative players breaking either diamond ore.
        if (!(e.getPlayer() instanceof ServerPlayer p) || p.isCreative() || !FoxConfig.NATURAL.get()
                || (!e.getState().is(Blocks.DIAMOND_ORE) && !e.getState().is(Blocks.DEEPSLATE_DIAMOND_ORE))) return;
        PENDING.add(() -> {
            // If the same block is still there, the break did not take effect.
            if (e.isCanceled() || !p.isAlive()
                    || e.getLevel().getBlockState(e.getPos()).is(e.getState().getBlock()))
                return;
            long now = p.level().getGameTime();
            // Per-player cooldown, set to 200 ticks below.
            if (now < p.getPersistentData().getLong(DIAMOND_NEXT)) return;
            // Unlike nearby, this needs ownership and the maid's preference, not follow mode or
            // the safe check; 64 is 8 blocks squared.
            List<EntityMaid> maids = p.serverLevel().getEntitiesOfClass(
                    EntityMaid.class, p.getBoundingBox().inflate(8.0D), m -> m.isAlive()
                            && m.isOwnedBy(p) && MaidPreferences.enabled(m) && Interactions.suitableModel(m)
                            && !Interactions.active(m) && m.distanceToSqr(p) <= 64.0D).stream()
                    .sorted(Comparator.comparingDouble(m -> m.distanceToSqr(p))).toList();
            if (maids.isEmpty()) return;
            // The cooldown starts only when a maid is found to react.
            p.getPersistentData().putLong(DIAMOND_NEXT, now + 200);
            EntityMaid m = maids.get(0);
            // Picks one of Dialogue.count("DIAMOND") numbered lines for the nearest maid.
            m.getChatBubbleManager().addChatBubble(TextChatBubbleData.type2(
                    Component.translatable("bubble.winefox_companion.DIAMOND." + m.getRandom()
                            .nextInt(Dialogue.count("DIAMOND")))));
        });
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post e) {
        // Copy then clear, so closures queued while running wait for the next tick and the loop
        // never iterates a list that is being changed.
        List<Runnable> pending = List.copyOf(PENDING);
        PENDING.clear();
        pending.forEach(Runnable::run);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Logout drops that player's entries; entries in PENDING still run.
        SLEEPING.remove(e.getEntity().getUUID());
        COOK_ROLLS.remove(e.getEntity().getUUID());
    }

    public static void clear() {
        SLEEPING.clear();
        COOK_ROLLS.clear();
        PENDING.clear();
    }
}
