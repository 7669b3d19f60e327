/*
 * Runs paired interactions between a maid and the player who owns her, on the server, with at most
 * one session per maid, kept in a map keyed by the maid's UUID. begin checks eligibility and
 * creates the Session. The server tick handler then calls tick or tickRestRequest on each session
 * to steer, orient and re-check the maid. stop undoes every side effect (gravity, owner speed,
 * brush use, chat bubble), starts a cooldown and sends Action.NONE to the client. Key presses,
 * right-clicks, the menu and the test wand feed begin, accept and stop. Damage, attacks, leaving
 * the level, logout and server shutdown end sessions, and FoxNetwork.sync pushes each state change
 * to the client.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidTickEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "winefox_companion")
public final class Interactions {
    /**
     * Every handler that may call stop while looping copies the values with List.copyOf first,
     * because stop removes entries from this map.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Fixed id of the owner's movement-speed modifier. Because the id is fixed, the modifier can
     * be removed before it is added again, so it never stacks.
     */
    public static final ResourceLocation HAND_SPEED_ID =
            ResourceLocation.fromNamespaceAndPath("winefox_companion", "paired_walk_speed");
    /**
     * stop writes the game time at which the post-interaction cooldown ends under this
     * persistent-data key.
     */
    private static final String NEXT = "winefox_companion:next";
    /**
     * Holds the game time at which an armed wand sleep test expires. maidTick tries to start SLEEP
     * while this time is still ahead and the owner is asleep.
     */
    private static final String TEST_SLEEP = "winefox_companion:test_sleep";
    /**
     * Saves the maid's original no-gravity flag in persistent data. maidTick can then restore it
     * when the key is still present but the maid has no session.
     */
    private static final String GRAVITY = "winefox_companion:suspended_gravity";

    /**
     * Removes the old modifier first, so repeated calls with true leave exactly one.
     * ADD_MULTIPLIED_TOTAL with -0.5 multiplies the final speed by 0.5, so a base of 0.1 becomes
     * 0.05.
     */
    private static void handSpeed(ServerPlayer player, boolean locked) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) return;
        speed.removeModifier(HAND_SPEED_ID);
        if (locked)
            speed.addTransientModifier(new AttributeModifier(
                    HAND_SPEED_ID,
                    -0.5,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /**
     * Returns false when the maid has no session. The walking flag is only updated for HAND,
     * UMBRELLA and ASK_REST sessions.
     */
    public static boolean walking(EntityMaid maid) {
        Session session = SESSIONS.get(maid.getUUID());
        return session != null && session.walking;
    }

    /**
     * Mutable state for one maid–owner pair. It is created only by begin and changed each tick by
     * tick, tickRestRequest and accept.
     */
    public static final class Session {
        final EntityMaid maid;
        final ServerPlayer owner;
        /**
         * The task and model are captured at creation. tick ends the session if either one
         * changes.
         */
        final ResourceLocation task;
        final String model;
        public Action action;
        /**
         * Counts down the ticks left in the session. The tick guards decrement it and end the
         * session at zero.
         */
        int remaining;
        int age;
        /**
         * Number of consecutive ticks in which a step moved the maid less than 0.01 blocks. More
         * than 60 ends the session.
         */
        int blocked;
        /**
         * Number of consecutive still ticks, used to debounce the walking flag of HAND and
         * UMBRELLA sessions.
         */
        int stillTicks;
        /**
         * Number of ticks since the owner last had a fishing bobber out, compared against
         * FISH_GRACE.
         */
        int fishingGap;
        /**
         * Sleep choice: 0 by default, 1 or 2 once chooseSleep sets it. A value of 2 stops
         * holdsNight from reporting the session.
         */
        int sleepChoice;
        /**
         * Set to 2 when a mobile maid steps up, and counted down each tick. While it is positive,
         * fall events may cancel fall damage.
         */
        int stepProtection;
        float heading;
        /**
         * Reference point for stationary offsets, set from the owner's position when the session
         * is created or accepted.
         */
        Vec3 anchor;
        boolean walking;
        boolean sprinting;
        /**
         * Read before begin turns gravity off, so stop can put back the exact earlier value.
         */
        final boolean originalGravity;
        /**
         * Session age at which the last umbrella sprint line was shown; the next one needs a
         * 40-tick gap.
         */
        int lastRunLine;
        /**
         * Id of the current chat bubble. A value of 0 means no bubble yet, and bubble() skips the
         * removal in that case.
         */
        long bubble;

        /**
         * Heading and anchor start from the owner's yaw and position at creation.
         */
        Session(EntityMaid maid, ServerPlayer owner, Action action) {
            this.originalGravity = maid.isNoGravity();
            this.maid = maid;
            this.owner = owner;
            this.action = action;
            this.heading = owner.getYRot();
            this.anchor = owner.position();
            this.task = maid.getTask().getUid();
            this.model = maid.getModelId();
            // For FISH the anchor moves 1.05 blocks along the same "right" vector that target()
            // uses. begin later replaces it with the checked fishingSeat result.
            if (action == Action.FISH) {
                double yaw = Math.toRadians(heading);
                anchor = anchor.add(-Math.cos(yaw) * 1.05, 0, -Math.sin(yaw) * 1.05);
            }
            // The branches are tested in order, so ASK_REST gets 3600 ticks even if request()
            // holds for it. Other requests get 400, and HAND, CARRY and LIFT get 72000. SLEEP,
            // seated actions and FISH get 12000, and anything else 240 (for example HUG).
            remaining = action == Action.UMBRELLA ? Integer.MAX_VALUE
                    : action == Action.ASK_REST ? 3600
                    : action.request() ? 400
                    : action == Action.HAND || action == Action.UMBRELLA || action == Action.CARRY
                    || action == Action.LIFT ? 72000
                    : action == Action.SLEEP ? 12000
                    : action.seatedPlayer() || action == Action.FISH ? 12000 : 240;
        }
    }

    /**
     * ASK_REST is left out because in that state the maid walks to the owner by pathfinding.
     */
    public static boolean locksMovement(EntityMaid maid) {
        return active(maid) && action(maid) != Action.ASK_REST;
    }

    public static boolean active(EntityMaid maid) {
        return SESSIONS.containsKey(maid.getUUID());
    }

    /**
     * Gives Action.NONE when the maid has no session.
     */
    public static Action action(EntityMaid maid) {
        Session session = SESSIONS.get(maid.getUUID());
        return session == null ? Action.NONE : session.action;
    }

    /**
     * Compares owners by reference and counts only mobile actions, which are the ones that slow
     * the owner.
     */
    public static boolean holding(Player player) {
        return SESSIONS.values().stream().anyMatch(s -> s.owner == player && s.action.mobile());
    }

    /**
     * Picks the maid from either argument, preferring a when both are maids. The other entity must
     * be her session partner.
     */
    public static boolean isPair(Entity a, Entity b) {
        EntityMaid maid = a instanceof EntityMaid m ? m : b instanceof EntityMaid second ? second : null;
        if (maid == null) return false;

        Entity other = a == maid ? b : a;

        // On the client there are no sessions here, since sessions are built only with
        // ServerPlayer owners. The client instead uses the synced ClientState action and the
        // partner's entity id stored in the maid's persistent data.
        if (maid.level().isClientSide) {

            return ClientState.action(maid) != Action.NONE
                    && maid.getPersistentData().getInt("foxcompanion_owner") == other.getId();
        }

        // On the server the owner is matched by reference identity.
        Session s = SESSIONS.get(maid.getUUID());
        return s != null && s.owner == other;
    }

    /**
     * A brush in the main hand is required first. The session check then runs against ClientState
     * on the client and against the live sessions on the server.
     */
    public static boolean brushing(Player p) {
        if (!p.getMainHandItem().is(Items.BRUSH))
            return false;

        return p.level().isClientSide
                ? ClientState.action(p) == Action.BRUSH || ClientState.action(p) == Action.MAID_LAP
                : SESSIONS.values().stream().anyMatch(s -> s.owner == p && (s.action == Action.BRUSH || s.action == Action.MAID_LAP));
    }

    /**
     * Every listed condition must hold. begin uses this to refuse a start and tick to end a
     * running session. The owner may be using an item only when brushing() holds, which on the
     * server needs an existing BRUSH or MAID_LAP session. So at begin time any ongoing item use by
     * the owner still fails this check.
     */
    public static boolean safe(EntityMaid maid, ServerPlayer owner) {
        return MaidPreferences.enabled(maid)
                && maid.isAlive() && owner.isAlive()
                && !owner.isSpectator() && maid.isOwnedBy(owner)
                && maid.level() == owner.level()
                && !maid.isPassenger() && !maid.isVehicle()
                && !owner.isPassenger() && !owner.isFallFlying()
                && !maid.isMaidInSittingPose()
                && !maid.isOrderedToSit() && !maid.isHomeModeEnable()
                && maid.getTarget() == null
                && !maid.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET)
                && maid.hurtTime == 0 && owner.hurtTime == 0
                && !maid.isOnFire() && !owner.isOnFire()
                && !maid.isInWaterOrBubble() && !owner.isInWaterOrBubble()
                && !maid.isUsingItem()
                && (!owner.isUsingItem() || brushing(owner))
                && !menuOpen(maid, owner) && !maid.swinging
                && maid.fishing == null;
    }

    /** True if the owner or any other player has this maid's menu open. */
    public static boolean menuOpen(EntityMaid maid, ServerPlayer owner) {
        // The owner's own menu is checked first as a shortcut. The stream after it checks every
        // player, the owner included.
        if (owner.containerMenu instanceof AbstractMaidContainer menu && menu.getMaid() == maid)
            return true;
        return owner.server.getPlayerList().getPlayers().stream().anyMatch(player -> player.containerMenu instanceof AbstractMaidContainer menu && menu.getMaid() == maid);
    }

    /**
     * Treats an entity as grounded if its onGround flag is set or if a block collides with its
     * bounding box moved 0.08 blocks down. This covers the flag lagging one tick behind.
     */
    private static boolean grounded(Entity entity) {
        return entity.onGround()
                || entity.level().getBlockCollisions(entity, entity.getBoundingBox().move(0, -0.08, 0)).iterator().hasNext();
    }

    /**
     * The idle task and HandTask both count as free for interactions.
     */
    private static boolean idleTask(EntityMaid maid) {
        return maid.getTask().getUid().equals(TaskManager.getIdleTask().getUid())
                || maid.getTask().getUid().equals(HandTask.UID);
    }

    /**
     * Uses a case-insensitive substring match against the configured patterns. For example, model
     * id "X:WineFox_A" matches the pattern "winefox". An empty pattern list matches nothing.
     */
    public static boolean suitableModel(EntityMaid maid) {
        String id = maid.getModelId().toLowerCase(Locale.ROOT);
        return FoxConfig.MODELS.get().stream().anyMatch(pattern -> id.contains(pattern.toLowerCase(Locale.ROOT)));
    }

    /**
     * Returns true when a session was started, or for NONE. The manual flag is not read in this
     * body.
     */
    public static boolean begin(EntityMaid maid, ServerPlayer owner, Action action, boolean manual) {
        // NONE means "end the interaction", and only the owner can end it. The result is true even
        // when nothing was stopped.
        if (action == Action.NONE) {
            if (maid.isOwnedBy(owner))
                stop(maid);

            return true;
        }
        // FISH allows the maid up to 32 blocks away (1024 squared). Every other action allows 6
        // blocks (36 squared). Only SLEEP and FISH may start while the maid runs a non-idle task.
        if (FoxConfig.DISABLED.get().contains(action.code()) || !safe(maid, owner)
                || action != Action.SLEEP && action != Action.FISH && !idleTask(maid)
                || maid.distanceToSqr(owner) > (action == Action.FISH ? 32 * 32 : 36)
                || owner.isShiftKeyDown()
                || maid.rouletteAnimPlaying) return false;

        // When both the current and the new action are seated, the maid is already placed by the
        // previous session, so the ground and collision test below is skipped.
        boolean seatedTransition = action(maid).seatedPlayer() && action.seatedPlayer();

        // A fresh seated action needs both entities grounded and the maid's box, widened by 0.05
        // blocks horizontally, free of any block collision.
        if (action.seatedPlayer() && !seatedTransition && (!grounded(owner) || !grounded(maid) || maid.level().getBlockCollisions(maid, maid.getBoundingBox().inflate(0.05, 0, 0.05)).iterator().hasNext())) return false;
        // SLEEP needs a sleeping owner and every other action needs an awake one. An owner may
        // pair with only one maid at a time.
        if (!suitableModel(maid) || action == Action.SLEEP && !owner.isSleeping()
                || action != Action.SLEEP && owner.isSleeping()
                || SESSIONS.values().stream().anyMatch(s -> s.owner == owner && s.maid != maid))
            return false;

        // FISH fails when neither side of the owner gives a valid seat.
        Vec3 fishSeat = action == Action.FISH ? fishingSeat(maid, owner) : null;
        if (action == Action.FISH && fishSeat == null) return false;

        // The sleep position is checked both at tick 0 and at ARRIVAL_TICKS, and both must be
        // clear of collisions and lava.
        Vec3 sleepStart = action == Action.SLEEP ? SleepLayout.maid(owner, 0) : null;
        Vec3 sleepEnd = action == Action.SLEEP ? SleepLayout.maid(owner, SleepLayout.ARRIVAL_TICKS) : null;
        if (action == Action.SLEEP
                && (sleepStart == null || sleepEnd == null || !clear(maid, sleepStart) || !clear(maid, sleepEnd)))
            return false;

        // Any older session of this maid is ended first. This also writes the cooldown, disarms
        // the wand test and syncs NONE before the new state is synced.
        stop(maid);
        Session session = new Session(maid, owner, action);
        SESSIONS.put(maid.getUUID(), session);

        if (action == Action.SLEEP) {
            maid.teleportTo(sleepStart.x, sleepStart.y, sleepStart.z);
            maid.setDeltaMovement(Vec3.ZERO);
            maid.fallDistance = 0;
            // The owner is known to be sleeping, so a sleeping position is expected. The bed's
            // facing sets the starting yaw.
            session.heading = owner.level().getBlockState(owner.getSleepingPos().orElseThrow()).getValue(BedBlock.FACING).toYRot();
            maid.setYRot(session.heading);
            maid.setYBodyRot(session.heading);
            maid.setYHeadRot(session.heading);
        }

        if (action == Action.FISH) {

            session.anchor = fishSeat;
            maid.teleportTo(fishSeat.x, fishSeat.y, fishSeat.z);
            maid.setDeltaMovement(Vec3.ZERO);
        }
        // Halves the owner's speed while a mobile action pairs them, so the maid's capped step can
        // keep up.
        if (action.mobile())
            handSpeed(owner, true);

        // Starts the brush use so the brushing animation runs at once.
        if (action == Action.BRUSH && owner.getMainHandItem().is(Items.BRUSH))
            owner.startUsingItem(InteractionHand.MAIN_HAND);
        if (action == Action.CARRY || action == Action.LIFT
                || action == Action.SLEEP) {
            // The original flag goes into persistent data before gravity is switched off, so
            // maidTick can restore it if the session disappears without stop.
            maid.getPersistentData().putBoolean(GRAVITY, session.originalGravity);
            maid.setNoGravity(true);
        }

        bubble(session);
        halt(maid);
        FoxNetwork.sync(maid, owner, action);
        notifyOwner(session);
        return true;
    }

    /**
     * Replaces the previous bubble instead of stacking another one.
     */
    private static void bubble(Session session) {
        if (session.bubble != 0)
            session.maid.getChatBubbleManager().removeChatBubble(session.bubble);

        // Picks a random line in [0, count), so Dialogue.count must be positive. With count 3 for
        // HUG, the keys are bubble.winefox_companion.HUG.0 to HUG.2.
        String key = "bubble." +
                "winefox_companion" + "."
                + session.action.name() + "."
                + session.maid.getRandom().nextInt(
                Dialogue.count(session.action.name()));
        // A sprinting owner under the umbrella gets the fixed run line instead of a random one.
        if (session.action == Action.UMBRELLA
                && session.owner.isSprinting()) {
            key = "bubble." +
                    "winefox_companion" +
                    ".UMBRELLA.run";
        }
        session.bubble = session.maid.getChatBubbleManager()
                .addChatBubble(TextChatBubbleData.type2(
                        Component.translatable(key)
                ));
    }

    /**
     * Sends the same notice twice: once to chat (overlay false) and once to the action bar
     * (overlay true).
     */
    private static void notifyOwner(Session session) {
        MutableComponent notice = Component.translatable(
                "message." + "winefox_companion" + ".notify." + session.action.name(),
                session.maid.getDisplayName()
        );
        session.owner.displayClientMessage(notice, false);

        // A copy is sent so the two messages do not share one component instance.
        session.owner.displayClientMessage(notice.copy(), true);
    }

    public static void stop(EntityMaid maid) {
        // Removed even when there is no session, so any stop, including begin's pre-clear, disarms
        // an armed wand test.
        maid.getPersistentData().remove(TEST_SLEEP);
        Session session = SESSIONS.remove(maid.getUUID());
        if (session == null) return;
        // These three actions switched gravity off in begin. Resetting fallDistance keeps the drop
        // back to normal gravity from dealing stored fall damage.
        if (session.action == Action.CARRY || session.action == Action.LIFT || session.action == Action.SLEEP) {
            maid.setNoGravity(session.originalGravity);
            maid.getPersistentData().remove(GRAVITY);
            maid.fallDistance = 0;
        }
        if (session.action.mobile())
            handSpeed(session.owner, false);
        // The brush use is stopped only if the owner is still holding the brush, so other item
        // uses are left alone.
        if ((session.action == Action.BRUSH || session.action == Action.MAID_LAP)
                && session.owner.getUseItem().is(Items.BRUSH))
            session.owner.stopUsingItem();

        maid.getChatBubbleManager().removeChatBubble(session.bubble);
        halt(maid);
        // The cooldown ends at the current game time plus FoxConfig.COOLDOWN ticks.
        maid.getPersistentData().putLong(NEXT,
                maid.level().getGameTime()
                        + FoxConfig.COOLDOWN.get());
        NaturalInteractions.schedule(maid);
        FoxNetwork.sync(maid, session.owner, Action.NONE);
    }

    /**
     * Clears the maid's navigation, walk target and look target, so her own AI does not pull
     * against the positions set each tick.
     */
    private static void halt(EntityMaid maid) {
        maid.getNavigation().stop();
        maid.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        maid.getBrain().eraseMemory(MemoryModuleType.LOOK_TARGET);
    }

    /**
     * Turns a pending request into its granted action. ASK_UMBRELLA becomes UMBRELLA, ASK_PAT
     * becomes PAT, ASK_REST becomes REST, and any other request becomes HUG.
     */
    private static void accept(Session session) {
        Action action = session.action == Action.ASK_UMBRELLA ? Action.UMBRELLA
                : session.action == Action.ASK_PAT ? Action.PAT
                : session.action == Action.ASK_REST ? Action.REST : Action.HUG;

        if (FoxConfig.DISABLED.get().contains(action.code())) {
            stop(session.maid);
            return;
        }
        // If either entity is off the ground, REST is not started and the request simply stays
        // pending.
        if (action == Action.REST && (!grounded(session.owner) || !grounded(session.maid)))
            return;
        session.action = action;
        if (action.mobile())
            handSpeed(session.owner, true);
        // The accepted action restarts its clock and takes the owner's current position and yaw as
        // a new anchor. UMBRELLA gets an unlimited duration, REST 12000 ticks and the rest 240.
        session.age = 0;
        session.anchor = session.owner.position();
        session.heading = session.owner.getYRot();
        session.remaining = action == Action.UMBRELLA ? Integer.MAX_VALUE : action == Action.REST ? 12000 : 240;
        bubble(session);
        FoxNetwork.sync(session.maid, session.owner, session.action);
        notifyOwner(session);
    }

    /**
     * Needs the maid within 4 blocks (16 squared), in line of sight, owned by the caller, with
     * only the player inventory open and the player not a spectator.
     */
    public static void keyInteract(ServerPlayer owner, int maidId) {
        if (!(owner.level().getEntity(maidId) instanceof EntityMaid maid)
                || !maid.isOwnedBy(owner)
                || maid.distanceToSqr(owner) > 16
                || !owner.hasLineOfSight(maid))
            return;

        if (!MaidPreferences.enabled(maid)
                || owner.containerMenu != owner.inventoryMenu
                || owner.isSpectator())
            return;

        Session session = SESSIONS.get(maid.getUUID());

        // With a session, a plain press opens the menu during REST or answers a request. Sneaking,
        // or any other action, ends the session.
        if (session != null) {
            if (!owner.isShiftKeyDown() && session.action == Action.REST)
                FoxNetwork.openMenu(owner, maid.getId());
            else if (!owner.isShiftKeyDown() && session.action.request()) {
                if (safe(maid, owner))
                    accept(session);
                else
                    unavailable(maid, owner);
            } else
                stop(maid);

            return;
        }

        // Without a session, a maid on HandTask opens the action menu, provided safe() holds and
        // the owner is awake.
        if (maid.getTask().getUid().equals(HandTask.UID)) {
            if (safe(maid, owner) && !owner.isSleeping())
                FoxNetwork.openMenu(owner, maid.getId());
            else
                unavailable(maid, owner);
        }
    }

    /**
     * && binds tighter than ||. So this reads as "owner, empty hand, and either a session exists
     * or (HandTask and a suitable model)". Activity is read from ClientState on the client and
     * from the live sessions on the server.
     */
    public static boolean handlesRightClick(EntityMaid maid, Player player) {
        return MaidPreferences.enabled(maid)
                && maid.isOwnedBy(player)
                && player.getMainHandItem().isEmpty()
                && ((
                maid.level().isClientSide
                        ? ClientState.action(maid) != Action.NONE
                        : active(maid)
        )
                || maid.getTask()
                .getUid()
                .equals(HandTask.UID)
                && suitableModel(maid));
    }

    /**
     * Looks the maid up again by id and repeats the handlesRightClick check on the server before
     * passing on to keyInteract.
     */
    public static void rightClick(
            ServerPlayer player,
            int maidId
    ) {
        if (!(
                player.level()
                        .getEntity(maidId)
                 instanceof EntityMaid maid))
            return;

        if (!handlesRightClick(
                maid,
                player
        ))
            return;

        keyInteract(
                player,
                maidId
        );
    }

    /**
     * A sneaking wand use only stops. Otherwise the current session is always stopped before the
     * chosen action is tried.
     */
    public static void useWand(EntityMaid maid, ServerPlayer owner, ItemStack wand) {
        if (!maid.isOwnedBy(owner)
                || maid.distanceToSqr(owner) > 16
                || !owner.hasLineOfSight(maid))
            return;

        if (owner.isShiftKeyDown()) {
            stop(maid);
            return;
        }
        Action chosen = TestWand.selected(wand);
        stop(maid);
        // SLEEP cannot start while the owner is awake, so it is armed for 1200 ticks (60 seconds).
        // maidTick starts it once the owner lies down.
        if (chosen == Action.SLEEP && !owner.isSleeping()) {
            if (safe(maid, owner) && suitableModel(maid)) {
                maid.getPersistentData().putLong(TEST_SLEEP, maid.level().getGameTime() + 1200);
                owner.displayClientMessage(Component.translatable("message." + "winefox_companion" + ".sleep_armed"), false);
            } else unavailable(maid, owner);
            return;
        }
        if (!begin(maid, owner, chosen, true)) unavailable(maid, owner);
    }

    /**
     * Reports the first failing reason in a fixed order, from the most specific to the generic
     * "busy", and falls back to "state". The 6-block distance matches begin's limit for
     * non-fishing actions.
     */
    private static void unavailable(EntityMaid maid, ServerPlayer owner) {
        String reason = !MaidPreferences.enabled(maid) ? "disabled_maid" : !suitableModel(maid) ? "model"
                : !idleTask(maid) ? "task"
                : maid.isPassenger() || maid.isVehicle() || owner.isPassenger() ? "riding"
                : maid.isHomeModeEnable() || maid.isOrderedToSit()
                || maid.isMaidInSittingPose() ? "follow"
                : menuOpen(maid, owner)
                || owner.containerMenu != owner.inventoryMenu ? "gui"
                : maid.rouletteAnimPlaying ? "animation"
                : !safe(maid, owner) ? "busy"
                : SESSIONS.values().stream()
                .anyMatch(s -> s.owner == owner && s.maid != maid)
                ? "partner"
                : owner.isSleeping() ? "sleep"
                : !grounded(owner) || !grounded(maid)
                ? "ground"
                : maid.distanceToSqr(owner) > 6 * 6 ? "distance"
                : "state";
        owner.displayClientMessage(Component.translatable("message." + "winefox_companion" + ".blocked." + reason), false);
    }

    /**
     * Any attack by an owner ends all of that owner's sessions. Client-side events are ignored.
     */
    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        if (event.getEntity().level().isClientSide)
            return;

        for (Session session : List.copyOf(SESSIONS.values()))
            if (session.owner == event.getEntity())
                stop(session.maid);
    }

    @SubscribeEvent
    public static void maidTick(MaidTickEvent event) {
        EntityMaid maid = event.getMaid();
        // Restores the saved gravity flag when the key is left over with no session, then clears
        // fall distance so the maid does not take stored fall damage.
        if (!maid.level().isClientSide && !active(maid) && maid.getPersistentData().contains(GRAVITY)) {
            maid.setNoGravity(maid.getPersistentData().getBoolean(GRAVITY));
            maid.getPersistentData().remove(GRAVITY);
            maid.fallDistance = 0;
        }
        // Clears guiOpening once no player still has this maid's menu open.
        if (!maid.level().isClientSide && maid.guiOpening
                && maid.getOwner() instanceof ServerPlayer owner
                && !menuOpen(maid, owner))
            maid.guiOpening = false;
        // Checked every 20 ticks. The key is removed only when begin succeeds, so a failed try
        // repeats until the key expires. Natural interactions are skipped on these ticks.
        if (!maid.level().isClientSide && maid.tickCount % 20 == 0
                && maid.getPersistentData().getLong(TEST_SLEEP) > maid.level().getGameTime()
                && maid.getOwner() instanceof ServerPlayer owner
                && owner.isSleeping()) {
            if (begin(maid, owner, Action.SLEEP, true))
                maid.getPersistentData().remove(TEST_SLEEP);
            return;
        }
        // Idle maids that are enabled and have a suitable model pass to NaturalInteractions, but
        // only when the NATURAL config is on.
        if (!maid.level().isClientSide && MaidPreferences.enabled(maid) && !active(maid)
                && FoxConfig.NATURAL.get()
                && suitableModel(maid)) {
            NaturalInteractions.maidTick(maid);
            return;
        }
    }

    @SubscribeEvent
    public static void serverTick(ServerTickEvent.Post event) {
        // Iterates over a copy because tick may call stop, which removes entries from the map.
        for (Session session : List.copyOf(SESSIONS.values()))
            tick(session);
    }

    private static void tick(Session session) {
        EntityMaid maid = session.maid;
        ServerPlayer owner = session.owner;
        // The rest request has its own looser guard and lets the maid pathfind, so it skips the
        // positioning below.
        if (session.action == Action.ASK_REST) {
            tickRestRequest(session);
            return;
        }

        // Because of short-circuiting, remaining is decremented only on ticks where every earlier
        // condition passed. The maid must stay within 8 blocks (64 squared). Task changes are
        // ignored for SLEEP. A SLEEP session ends when the owner wakes, and any other session ends
        // if the owner falls asleep.
        if (maid.isRemoved() || owner.isRemoved() || !safe(maid, owner) ||
                owner.isShiftKeyDown() ||
                --session.remaining <= 0 ||

                maid.distanceToSqr(owner) > 64 ||

                (session.action != Action.SLEEP
                        && !maid.getTask()
                        .getUid()
                        .equals(session.task)) ||

                !maid.getModelId()
                        .equals(session.model) ||
                session.action == Action.SLEEP
                        != owner.isSleeping()
        ) {
            // Diagnostic output is printed only when the JVM system property fox.debug is true.
            if (Boolean.getBoolean("fox.debug")) {
                System.out.println("FOX_STOP guard "
                        + session.action
                        + " safe="
                        + safe(maid, owner)
                        + " sleep="
                        + owner.isSleeping()
                        + " remaining="
                        + session.remaining
                        + " distance="
                        + maid.distanceToSqr(owner));
            }
            stop(maid);
            return;
        }
        if (maid.rouletteAnimPlaying) {
            stop(maid);
            return;
        }
        session.age++;
        // The maid turns to face the owner's bobber. atan2 gives the math angle, and subtracting
        // 90 turns it into Minecraft yaw. A bobber straight toward +z gives 90 - 90 = 0, and yaw 0
        // faces +z.
        if (session.action == Action.FISH) {
            if (owner.fishing != null) {
                session.fishingGap = 0;
                Vec3 bobber = owner.fishing.position()
                        .subtract(maid.position());
                // Bobbers within about 0.32 blocks horizontally leave the heading alone, to avoid
                // jitter from a nearly zero vector.
                if (bobber.horizontalDistanceSqr() > .1) {
                    session.heading = (float)
                            (Math.toDegrees(Math.atan2(
                                    bobber.z, bobber.x)) - 90);
                }
            } else if (++session.fishingGap > FoxConfig.FISH_GRACE.get()) {
                stop(maid);
                return;
            }

            // The owner may move at most 3 blocks from the fishing anchor.
            if (owner.position()
                    .distanceToSqr(session.anchor) > 3.0 * 3.0) {
                stop(maid);
                return;
            }
        }
        // The owner may drift at most sqrt(0.8), about 0.89 blocks, from the anchor during a
        // seated action.
        if (session.action.seatedPlayer()
                && owner.position().distanceToSqr(session.anchor) > 0.8) {
            stop(maid);
            return;
        }

        // A BRUSH session survives only while the owner holds either the brush or the test wand.
        if (session.action == Action.BRUSH
                && !owner.getMainHandItem().is(Items.BRUSH)
                && !owner.getMainHandItem().is(FoxCompanion.TEST_WAND.get())) {
            stop(maid);
            return;
        }

        // The carried maid has no gravity, so fall distance is cleared to keep it from building
        // up.
        if (session.action == Action.CARRY || session.action == Action.LIFT)
            maid.fallDistance = 0;
        if (session.stepProtection > 0)
            session.stepProtection--;
        if (session.action == Action.UMBRELLA) {

            // The sprint line fires only as the owner starts sprinting, and only 40 ticks or more
            // after the last one. At age 100 with the last line at 70, the gap is 30, so nothing
            // is shown.
            if (owner.isSprinting()
                    && !session.sprinting
                    && session.age
                    - session.lastRunLine > 40) {
                bubble(session);
                session.lastRunLine = session.age;

                owner.displayClientMessage(
                        Component.translatable(
                                "bubble." +
                                        "winefox_companion" +
                                        ".UMBRELLA.run"
                        ),
                        true
                );
            }
            session.sprinting = owner.isSprinting();
        }

        // Mobile actions follow the owner's current yaw, so the formation turns with them.
        if (session.action.mobile())
            session.heading = owner.getYRot();
        // Every 160 ticks, which is 8 seconds, the listed actions get a fresh bubble line.
        if (session.age % 160 == 0
                && (session.action.seatedPlayer()
                || session.action == Action.FISH
                || session.action == Action.UMBRELLA
                || session.action == Action.CARRY))
            bubble(session);

        // Sprinting is switched off for both entities during mobile actions, since the pair moves
        // at the capped pace.
        if (session.action.mobile()) {
            owner.setSprinting(false);
            maid.setSprinting(false);
        } else if (!session.action.mobile()
                && !session.action.request()
                && session.action != Action.FISH
                && session.action != Action.SLEEP
                && owner.getDeltaMovement()
                .horizontalDistanceSqr() > 0.018) {
            if (Boolean.getBoolean("fox.debug")) {
                System.out.println("FOX_STOP moving "
                        + session.action
                        + " "
                        + owner.getDeltaMovement());
            }
            stop(maid);
            return;
        }

        // A null target ends the session.
        Vec3 target = target(session);
        if (target == null) {
            stop(maid);
            return;
        }

        // AI movement is halted every tick before the maid is moved by hand.
        halt(maid);
        Vec3 oldPos = maid.position();
        double distance = maid.position().distanceToSqr(target);

        // A sleeping maid is teleported exactly onto the layout point each tick, and the session
        // stops if that point is blocked.
        if (session.action == Action.SLEEP) {
            if (!clear(maid, target)) {
                stop(maid);
                return;
            }
            maid.setPos(target.x, target.y, target.z);
            maid.setDeltaMovement(Vec3.ZERO);
            maid.fallDistance = 0;
        } else if (session.action.request() || session.action == Action.COOK_PRAISE) {
            maid.getLookControl().setLookAt(owner, 30, 30);

            if (maid.distanceToSqr(owner) > 16) {
                stop(maid);
                return;
            }

            // The same conversion as fishing: atan2 of the offset to the owner, minus 90, gives a
            // yaw facing the owner.
            maid.setYRot(
                    (float) (Math.toDegrees(
                            Math.atan2(
                                    owner.getZ() - maid.getZ(),
                                    owner.getX() - maid.getX()
                            )
                    ) - 90)
            );
        } else if (distance > .0004) {
            // A carried or lifted maid within 4 blocks snaps onto a clear target, because she has
            // no gravity to settle her.
            if ((session.action == Action.SLEEP
                    || session.action == Action.CARRY
                    || session.action == Action.LIFT)
                    && distance < 16
                    && clear(maid, target)) {
                maid.setPos(target.x, target.y, target.z);
                maid.setDeltaMovement(Vec3.ZERO);
                session.blocked = 0;
            } else {
                Vec3 delta = target.subtract(maid.position());
                double planar = delta.horizontalDistance();

                // Horizontal steps are capped at 0.6 blocks per tick for mobile actions and 0.18
                // otherwise. A 1.0-block gap while walking gives scale 0.6, and a 0.1-block gap
                // gives scale 1, which closes it exactly.
                double speed = Math.min(
                        planar,
                        session.action.mobile() ? 0.6 : 0.18
                );

                double scale = planar > 0.0001 ? speed / planar : 0;
                // A temporary step-height bonus lifts the total to at least 1.05 blocks. A base of
                // 0.6 gets +0.45, and a base at or above 1.05 gets +0. The finally block removes
                // it even if a move throws.
                AttributeInstance stepHeight = maid.getAttribute(Attributes.STEP_HEIGHT);
                ResourceLocation stepHeightId = ResourceLocation.fromNamespaceAndPath("winefox_companion", "paired_step_height");
                try {
                    if (session.action.mobile()) {
                        if (stepHeight != null) {
                            stepHeight.addTransientModifier(new AttributeModifier(stepHeightId, Math.max(0, 1.05 - stepHeight.getValue()), AttributeModifier.Operation.ADD_VALUE));
                        }
                        // A step up of at most 1.25 blocks, while the owner is not falling, gives
                        // two ticks of fall protection for fall() to use.
                        if (delta.y > 0 && delta.y <= 1.25 && owner.fallDistance < 1.5F) {
                            maid.fallDistance = 0;
                            session.stepProtection = 2;
                        }
                    }
                    // Only the horizontal part is applied here. Any rise is handled separately
                    // below.
                    maid.move(net.minecraft.world.entity.MoverType.SELF,
                            new Vec3(delta.x * scale, 0, delta.z * scale));
                    // The remaining climb is applied at most 0.5 blocks per tick. Afterwards only
                    // upward vertical motion is kept, so the climb does not carry sideways
                    // velocity.
                    if (session.action.mobile() && delta.y > 0 && delta.y <= 1.25) {
                        double climb = target.y - maid.getY();
                        if (climb > 0) {
                            maid.move(net.minecraft.world.entity.MoverType.SELF,
                                new Vec3(0, Math.min(climb, 0.5), 0));

                            Vec3 climbMotion = maid.getDeltaMovement();
                            maid.setDeltaMovement(0, Math.max(0, climbMotion.y), 0);
                        }
                    }
                } finally {
                    if (stepHeight != null) stepHeight.removeModifier(stepHeightId);
                }

                // Horizontal velocity is zeroed so vanilla physics does not add drift on top of
                // the positioned step.
                Vec3 afterMove = maid.getDeltaMovement();
                maid.setDeltaMovement(0, afterMove.y, 0);

                // The step counts as blocked when the maid moved less than 0.01 blocks (0.0001
                // squared), and the count resets on any real movement.
                session.blocked = maid.position()
                        .distanceToSqr(oldPos) < .0001
                        ? session.blocked + 1
                        : 0;

                // The session ends after more than 60 blocked ticks (3 seconds), or when a HAND
                // partner is more than 4 blocks away.
                if (session.blocked > 60
                        || session.action == Action.HAND
                        && maid.distanceToSqr(owner) > 16) {
                    if (Boolean.getBoolean("fox.debug")) {
                        System.out.println(
                                "FOX_STOP blocked "
                                        + session.action
                                        + " at="
                                        + maid.position()
                                        + " target="
                                        + target
                                        + " distance="
                                        + maid.distanceToSqr(owner)
                        );
                    }
                    stop(maid);
                    return;
                }
            }
        } else {
            // At the target the blocked count resets. Horizontal velocity is cleared except for
            // HAND.
            session.blocked = 0;
            if (session.action != Action.HAND) {
                Vec3 motion = maid.getDeltaMovement();
                maid.setDeltaMovement(0, motion.y, 0);
            }
        }

        if (session.action == Action.HAND
                || session.action == Action.UMBRELLA) {

            // Any horizontal movement above 0.001 blocks this tick counts as walking.
            boolean actuallyMoved =
                    maid.position()
                            .subtract(oldPos)
                            .horizontalDistanceSqr()
                            > .000001;

            session.stillTicks =
                    actuallyMoved
                            ? 0
                            : session.stillTicks + 1;

            /*
             * Keep walking for up to four still ticks
             * so single-tick pauses do not flicker.
             */
            boolean walkingNow =
                    actuallyMoved
                            || (
                            session.walking
                                    && session.stillTicks < 4
                    );

            // The state is synced only when the walking flag changes, so steady walking sends no
            // extra packets.
            if (walkingNow != session.walking) {
                session.walking = walkingNow;
                FoxNetwork.sync(
                        maid,
                        owner,
                        session.action
                );
            }
        }

        // Facing actions add 180 degrees to the heading so the maid faces the owner instead of
        // facing the same way.
        if (!session.action.request()
                && session.action != Action.COOK_PRAISE) {
            float yaw = session.heading;
            if (session.action == Action.HUG
                    || session.action == Action.PAT
                    || session.action == Action.FACE_HUG
                    || session.action == Action.LIFT)
                yaw += 180;

            // The sleeping maid looks level and takes the bed's facing whenever the owner's
            // sleeping position is still a bed.
            if (session.action == Action.SLEEP) {
                maid.setXRot(0);
                Optional<BlockPos> bed = owner.getSleepingPos();
                if (bed.isPresent()
                        && owner.level().getBlockState(bed.get())
                        .getBlock() instanceof BedBlock)
                    yaw = owner.level().getBlockState(bed.get())
                            .getValue(BedBlock.FACING).toYRot();
            }
            maid.setYRot(yaw);
            maid.setYBodyRot(yaw);
            maid.setYHeadRot(yaw);
        }
        // A full resync every 20 ticks keeps clients in step even without changes.
        if (session.age % 20 == 0) FoxNetwork.sync(maid, owner, session.action);
    }

    /**
     * The request phase checks fewer conditions than safe(). Fire, water, item use and open menus
     * do not cancel it, because the maid is still walking over to ask.
     */
    private static void tickRestRequest(Session session) {
        EntityMaid maid = session.maid;
        ServerPlayer owner = session.owner;

        if (!MaidPreferences.enabled(maid) || maid.isRemoved() || owner.isRemoved()
                || !maid.isAlive() || !owner.isAlive()
                || !maid.isOwnedBy(owner)
                || maid.level() != owner.level()
                || owner.isSleeping()
                || owner.isSpectator()
                || maid.isPassenger() || maid.isVehicle()
                || owner.isPassenger()
                || maid.getTarget() != null
                || maid.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET)
                || maid.hurtTime > 0
                || owner.hurtTime > 0
                || maid.isHomeModeEnable()
                || maid.isOrderedToSit()
                || maid.isMaidInSittingPose()
                || !maid.getTask().getUid().equals(session.task)
                || !maid.getModelId().equals(session.model)
                || maid.rouletteAnimPlaying
                || --session.remaining <= 0) {
            stop(maid);
            return;
        }

        session.age++;
        // Every 10 ticks the maid pathfinds toward an owner more than 2 blocks away, unless a menu
        // is open on her.
        if (session.age % 10 == 0
                && maid.distanceToSqr(owner) > 4
                && !menuOpen(maid, owner))
            maid.getNavigation().moveTo(owner, 1.0);

        // Walking is read from velocity above 0.01 blocks per tick. The state is synced on a
        // change or every 20 ticks.
        boolean walking = maid.getDeltaMovement().horizontalDistanceSqr() > .0001;
        if (walking != session.walking || session.age % 20 == 0) {
            session.walking = walking;
            FoxNetwork.sync(maid, owner, session.action);
        }
    }

    /**
     * Moves the maid's bounding box to the target and needs no collision there, and the block at
     * the target must not be lava.
     */
    private static boolean clear(EntityMaid maid, Vec3 target) {
        return maid.level().noCollision(maid, maid.getBoundingBox().move(target.subtract(maid.position())))
                && !maid.level().getBlockState(BlockPos.containing(target)).is(Blocks.LAVA);
    }

    /**
     * forward and right follow Minecraft yaw. Heading 0 gives forward (0,0,1) and right (-1,0,0).
     * Stationary offsets are measured from the anchor along these vectors.
     */
    private static Vec3 target(Session session) {
        ServerPlayer owner = session.owner;

        double yaw = Math.toRadians(session.heading);
        Vec3 forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        Vec3 right = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw));

        return session.action == Action.SLEEP
                ? SleepLayout.maid(owner, session.age)
                : session.action.mobile()
                ? Formation.target(session.action, owner.position(), session.heading, session.maid.getBbHeight())
                : switch (session.action) {
            // SIT_LEAN and REST place the maid 0.76 blocks to the owner's right. MAID_LAP places
            // her 1.48 right and 0.45 forward, and BRUSH 0.85 right and 0.12 forward.
            case SIT_LEAN, REST -> session.anchor.add(right.scale(0.76));
            case PLAYER_LAP -> session.anchor;
            case MAID_LAP ->
                    session.anchor
                            .add(right.scale(1.48))
                            .add(forward.scale(.45));
            case BRUSH -> session.anchor.add(right.scale(0.85)).add(forward.scale(0.12));
            case FISH -> session.anchor;
            // Actions with no offset use the maid's own position, so the step code sees zero
            // distance and she stays put.
            default -> session.maid.position();
        };
    }

    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        // Sessions are keyed by maid UUID, so only a paired maid's own fall is found here.
        Session session = SESSIONS.get(event.getEntity().getUUID());
        // Fall damage is cancelled only right after a protected step-up: the owner is on the
        // ground and not falling, the height gap is at most 1.25 and the maid is grounded.
        if (session == null || session.stepProtection <= 0 || !session.action.mobile() || !session.owner.onGround()
                || session.owner.fallDistance >= 1.5F
                || Math.abs(session.maid.getY() - session.owner.getY()) > 1.25
                || !grounded(session.maid))
            return;
        event.setDistance(0);
        session.maid.fallDistance = 0;
    }

    @SubscribeEvent
    public static void hurt(LivingIncomingDamageEvent event) {
        // Incoming damage to either partner ends the session.
        for (Session session : List.copyOf(SESSIONS.values())) {
            if (session.maid == event.getEntity() || session.owner == event.getEntity())
                stop(session.maid);
        }
    }

    @SubscribeEvent
    public static void leave(EntityLeaveLevelEvent event) {
        // Server-side only. A maid or owner leaving the level, through death, unloading or a
        // dimension change, ends the pairing.
        if (event.getLevel().isClientSide)
            return;
        for (Session session : List.copyOf(SESSIONS.values()))
            if (session.maid == event.getEntity() || session.owner == event.getEntity())
                stop(session.maid);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // A logged-out owner's sessions are ended, restoring their maids.
        for (Session session : List.copyOf(SESSIONS.values()))
            if (session.owner == event.getEntity())
                stop(session.maid);
    }

    @SubscribeEvent
    public static void stopping(ServerStoppingEvent event) {
        // Stops every session while entities still exist, so gravity and speed modifiers are put
        // back before saving.
        for (Session session : List.copyOf(SESSIONS.values()))
            stop(session.maid);
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // After shutdown any remaining state is dropped, together with the natural-interaction
        // state.
        SESSIONS.clear();
        NaturalInteractions.clear();
    }

    public static float heading(EntityMaid maid) {
        Session session = SESSIONS.get(maid.getUUID());
        // Falls back to the maid's own yaw when she has no session.
        return session == null ? maid.getYRot() : session.heading;
    }

    public static int age(EntityMaid maid) {
        Session s = SESSIONS.get(maid.getUUID());
        return s == null ? 0 : s.age;
    }

    public static int sleepChoice(EntityMaid maid) {
        Session s = SESSIONS.get(maid.getUUID());
        return s == null ? 0 : s.sleepChoice;
    }

    /**
     * True while the player has a SLEEP session whose choice is not 2.
     */
    public static boolean holdsNight(Player player) {
        return SESSIONS.values().stream().anyMatch(s -> s.owner == player && s.action == Action.SLEEP
                && s.sleepChoice != 2);
    }

    /**
     * Values outside 0..2 are ignored. Choice 0 wakes the player and ends the session. Choices 1
     * and 2 are stored and synced.
     */
    public static void chooseSleep(ServerPlayer player, int choice) {
        if (choice < 0 || choice > 2)
            return;
        for (Session session : List.copyOf(SESSIONS.values())) {
            if (session.owner != player || session.action != Action.SLEEP)
                continue;
            if (choice == 0) {
                player.stopSleepInBed(true, true);
                stop(session.maid);
            } else {
                session.sleepChoice = choice;
                FoxNetwork.sync(session.maid, player, session.action);
            }
        }
    }

    /**
     * Takes the same reach checks as keyInteract: owned maid, within 4 blocks and in line of
     * sight.
     */
    public static void selectAction(ServerPlayer player, int maidId, int code) {
        if (!(player.level().getEntity(maidId) instanceof EntityMaid maid)
                || !maid.isOwnedBy(player)
                || maid.distanceToSqr(player) > 16
                || !player.hasLineOfSight(maid))
            return;
        Action action = Action.of(code);
        Session current = SESSIONS.get(maid.getUUID());
        // NONE stops before the empty-hand and menu checks, so a stop request is honoured even
        // with an item in hand.
        if (action == Action.NONE) {
            stop(maid);
            return;
        }
        if (!player.getMainHandItem().isEmpty()
                || player.containerMenu != player.inventoryMenu)
            return;
        // While resting, the maid may switch to SIT_LEAN, MAID_LAP or PLAYER_LAP.
        boolean reachableRest = current != null && current.action == Action.REST
                && (
                action == Action.SIT_LEAN
                        || action == Action.MAID_LAP
                        || action == Action.PLAYER_LAP
        );

        // With no session, only these five actions may be started from the menu, and only from
        // HandTask.
        boolean startAction = current == null
                && maid.getTask().getUid().equals(HandTask.UID)
                && (
                action == Action.HAND
                        || action == Action.PLAYER_LEAN
                        || action == Action.LIFT
                        || action == Action.CARRY
                        || action == Action.REST
        );
        if (reachableRest || startAction) {
            if (!begin(maid, player, action, true))
                unavailable(maid, player);
        }
    }

    /**
     * Returns null if the owner is off the ground or in water.
     */
    private static Vec3 fishingSeat(EntityMaid maid, ServerPlayer owner) {
        if (!owner.onGround() || owner.isInWaterOrBubble())
            return null;
        double yaw = Math.toRadians(owner.getYRot());
        Vec3 right = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw));
        // right side first, then left
        for (double offset : new double[]{1.05, -1.05}) {
            // A seat is accepted when the maid fits there and the block 0.05 below it has a
            // non-empty collision shape, meaning she is not placed over air.
            Vec3 candidate = owner.position().add(right.scale(offset));
            BlockPos below = BlockPos.containing(candidate.add(0, -.05, 0));
            if (!clear(maid, candidate) || maid.level().getBlockState(below)
                    .getCollisionShape(maid.level(), below).isEmpty()) continue;
            return candidate;
        }
        return null;
    }

    /**
     * Cancels the event and sets its result for the three interaction subtypes. Any other subtype
     * is left untouched.
     */
    private static void cancelEntityUse(
            net.neoforged.neoforge.event.entity.player.PlayerInteractEvent event,
            net.minecraft.world.InteractionResult result
    ) {
        if (event instanceof net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
                .EntityInteract entityInteract) {
            entityInteract.setCanceled(true);
            entityInteract.setCancellationResult(result);
        } else if (event instanceof net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
                .EntityInteractSpecific specific) {
            specific.setCanceled(true);
            specific.setCancellationResult(result);
        } else if (event instanceof net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
                .RightClickItem itemUse) {
            itemUse.setCanceled(true);
            itemUse.setCancellationResult(result);
        }
    }

    /**
     * Only the main hand is handled, which keeps one click from being processed once per hand.
     */
    private static void entityUse(
            net.neoforged.neoforge.event.entity.player.PlayerInteractEvent event,
            Entity target
    ) {
        if (event.getHand() != InteractionHand.MAIN_HAND)
            return;
        if (!(target instanceof EntityMaid maid) || !MaidPreferences.enabled(maid))
            return;

        // An interaction this class owns is cancelled with SUCCESS on both sides. Only the server
        // goes on to run rightClick.
        if (handlesRightClick(maid, event.getEntity())) {
            cancelEntityUse(event, net.minecraft.world.InteractionResult.SUCCESS);
            if (event.getEntity() instanceof ServerPlayer player)
                rightClick(player, maid.getId());
            return;
        }

        // Apart from those, only the owner holding a brush on a maid with a suitable model is
        // taken over here.
        if (!event.getItemStack().is(Items.BRUSH)
                || !maid.isOwnedBy(event.getEntity())
                || !suitableModel(maid))
            return;
        cancelEntityUse(event, net.minecraft.world.InteractionResult.CONSUME);
        if (event.getEntity() instanceof ServerPlayer owner) {
            Action current = action(maid);
            // A running BRUSH or MAID_LAP session is reused. Otherwise a new BRUSH session must
            // start, or the player is told why it cannot.
            if (current != Action.MAID_LAP && current != Action.BRUSH
                    && !begin(maid, owner, Action.BRUSH, true)) {
                unavailable(maid, owner);
                return;
            }
            // Brush use starts only if the pair is still safe, within 4 blocks and in sight, and
            // the owner is not already using an item.
            if (safe(maid, owner) && maid.distanceToSqr(owner) <= 16
                    && owner.hasLineOfSight(maid) && !owner.isUsingItem())
                owner.startUsingItem(InteractionHand.MAIN_HAND);
        } else if (!event.getEntity().isUsingItem()) {

            // On the client, the brush use starts locally without any session check.
            event.getEntity().startUsingItem(InteractionHand.MAIN_HAND);
        }
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void use(
            net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract event
    ) {
        // Interactions aimed at the whole maid and at a specific point on her both go through
        // entityUse.
        entityUse(event, event.getTarget());
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void useAt(
            net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
                    .EntityInteractSpecific event
    ) {
        entityUse(event, event.getTarget());
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void brushInAir(
            net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
                    .RightClickItem event
    ) {
        // A right-click into the air during a brushing session keeps the brush in use instead of
        // letting the normal item action run.
        if (event.getHand() != InteractionHand.MAIN_HAND
                || !brushing(event.getEntity()))
            return;
        cancelEntityUse(
                event,
                net.minecraft.world.InteractionResult.CONSUME
        );
        if (!event.getEntity().isUsingItem())
            event.getEntity().startUsingItem(event.getHand());
    }
}
