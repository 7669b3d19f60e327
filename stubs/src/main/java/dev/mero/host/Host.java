// Host stand-in for single-player Minecraft: one server and one client in a process, the tick loop, tracking, packets and input.
package dev.mero.host;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidTickEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.authlib.GameProfile;
import io.netty.buffer.*;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.*;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.*;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Host implements PacketDistributor.Sender {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft mc = Minecraft.getInstance();
    public final ClientLevel clientLevel = new ClientLevel();
    public final LocalPlayer localPlayer;
    /** What the client has shown: "[chat] ..." and "[actionbar] ..." lines. */
    public final List<String> shown = new ArrayList<>();
    private final Deque<Runnable> serverWork = new ArrayDeque<>(), clientWork = new ArrayDeque<>();
    private final List<Runnable> inFlight = new ArrayList<>();

    /** Starts the server on a flat world under gameDir, loads the server configs and joins the local player. */
    public Host(Path gameDir) {
        Loader.load();
        server = new MinecraftServer(gameDir);
        level = server.overworld();
        for (ModConfig config : serverConfigs()) ((ModConfigSpec) config.getSpec()).load(gameDir.resolve("serverconfig").resolve(config.getFileName()));
        PacketDistributor.sender = this;
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev");
        player = new ServerPlayer(server, level, profile);
        player.setPos(0.5, 0, 0.5);
        level.addFreshEntity(player);
        server.getPlayerList().add(player);
        server.setSingleplayerOwner(profile);
        localPlayer = new LocalPlayer(clientLevel, profile);
        localPlayer.setId(player.getId());
        localPlayer.setUUID(player.getUUID());
        clientLevel.addFreshEntity(localPlayer);
        mc.level = clientLevel;
        mc.player = localPlayer;
        mc.setSingleplayerServer(true);
    }

    public static <T extends Event> T post(T event) { return NeoForge.EVENT_BUS.post(event); }

    private static List<ModConfig> serverConfigs() {
        return Loader.CONTAINERS.stream().flatMap(c -> c.getConfigs().stream()).filter(c -> c.getType() == ModConfig.Type.SERVER).toList();
    }

    /** Adds an entity to the server level; tracking makes its client copy on the next tick. */
    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.teleportTo(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** The client's copy of a server entity (same id), or null before tracking. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T client(T serverEntity) { return (T) clientLevel.getEntity(serverEntity.getId()); }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    /** One game tick: server, tracking, packets, client. */
    public void tick() {
        drain(serverWork);
        for (Entity e : List.copyOf(level.entities())) {
            if (e.isRemoved()) continue;
            e.tick();
            if (e instanceof EntityMaid m) post(new MaidTickEvent(m));
            if (e instanceof Player p) {
                if (p.isSleeping()) p.sleepCounter = Math.min(100, p.sleepCounter + 1);
                post(new PlayerTickEvent.Post(p));
            }
        }
        // Day time advances every tick with no check of the doDaylightCycle game rule, which the
        // game applies before moving day time.
        level.setGameTime(level.getGameTime() + 1);
        level.setDayTime(level.getDayTime() + 1);
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // The night passes when every player has slept long enough; the sleepers wake.
        if (!players.isEmpty() && players.stream().allMatch(Player::isSleepingLongEnough)) {
            level.setDayTime(level.getDayTime() + 24000 - level.getDayTime() % 24000);
            level.setRaining(false);
            players.forEach(p -> p.stopSleepInBed(false, true));
        }
        post(new ServerTickEvent.Post());
        track();
        List<Runnable> packets = List.copyOf(inFlight);
        inFlight.clear();
        packets.forEach(Runnable::run);
        drain(clientWork);
        for (Entity e : List.copyOf(clientLevel.entities())) {
            e.tickCount++;
            if (e == localPlayer) localPlayer.aiStep();
            if (e instanceof EntityMaid m) post(new MaidTickEvent(m));
            if (e instanceof Player p) post(new PlayerTickEvent.Post(p));
        }
        pick();
        post(new ClientTickEvent.Post());
        if (mc.screen != null) mc.screen.tick();
        show(player);
        show(localPlayer);
    }

    private static void drain(Deque<Runnable> work) {
        for (int n = work.size(); n > 0; n--) work.poll().run();
    }

    private void show(Player p) {
        for (Player.Message m : p.messages) {
            String line = (m.overlay() ? "[actionbar] " : "[chat] ") + m.text().getString();
            shown.add(line);
            System.out.println(line);
        }
        p.messages.clear();
    }

    /** Creates client copies of new server entities (telling players that start tracking), removes gone ones, copies synced state. */
    private void track() {
        for (Entity e : level.entities()) {
            Entity c = clientLevel.getEntity(e.getId());
            if (c == null) {
                try {
                    // Each tracked entity class needs a public constructor taking only a Level,
                    // whereas the game builds client copies through the entity's EntityType.
                    c = e.getClass().getConstructor(Level.class).newInstance(clientLevel);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("No client copy for " + e, ex);
                }
                c.setId(e.getId());
                c.setUUID(e.getUUID());
                copy(e, c);
                clientLevel.addFreshEntity(c);
                for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p != e) post(new PlayerEvent.StartTracking(p, e));
            }
            copy(e, c);
        }
        for (Entity c : List.copyOf(clientLevel.entities()))
            if (level.getEntity(c.getId()) == null) clientLevel.removeEntity(c);
    }

    private static void copy(Entity e, Entity c) {
        c.xo = c.getX(); c.yo = c.getY(); c.zo = c.getZ();
        c.yRotO = c.getYRot(); c.xRotO = c.getXRot();
        c.setPos(e.getX(), e.getY(), e.getZ());
        c.setYRot(e.getYRot()); c.setXRot(e.getXRot());
        c.setYHeadRot(e.getYHeadRot());
        c.setDeltaMovement(e.getDeltaMovement());
        c.setOnGround(e.onGround());
        c.setShiftKeyDown(e.isShiftKeyDown());
        c.setSprinting(e.isSprinting());
        c.setNoGravity(e.isNoGravity());
        if (e instanceof LivingEntity l && c instanceof LivingEntity lc) {
            lc.setYBodyRot(l.yBodyRot);
            lc.setSleepingPos(l.getSleepingPos().orElse(null));
            for (InteractionHand h : InteractionHand.values())
                lc.setItemInHand(h, l.getItemInHand(h).copy());
            lc.setUseItem(l.isUsingItem() ? l.getUsedItemHand() : null, l.getUseItemRemainingTicks());
            // Vanilla syncs attribute modifiers too (the FOV reads the client's speed).
            AttributeInstance s = l.getAttribute(Attributes.MOVEMENT_SPEED), cs = lc.getAttribute(Attributes.MOVEMENT_SPEED);
            List.copyOf(cs.getModifiers()).forEach(m -> cs.removeModifier(m.id()));
            s.getModifiers().forEach(cs::addTransientModifier);
        }
        if (e instanceof EntityMaid m && c instanceof EntityMaid mc) {
            mc.setOwnerUUID(m.getOwnerUUID());
            mc.setTask(m.getTask());
            mc.setModelId(m.getModelId());
            mc.setOrderedToSit(m.isOrderedToSit());
            mc.setInSittingPose(m.isMaidInSittingPose());
            mc.setHomeModeEnable(m.isHomeModeEnable());
        }
    }

    // Packets: encoded through the registered codec, delivered on the next tick, handled with a context of the receiving side.

    @Override public void toServer(CustomPacketPayload payload) { send(true, player, payload); }

    /**
     * Only the one local player receives packets, so a packet addressed to any other server player
     * is dropped without being encoded.
     */
    @Override public void toPlayer(ServerPlayer p, CustomPacketPayload payload) { if (p == player) send(false, localPlayer, payload); }

    /**
     * The game sends only to players whose tracking range holds the entity. Here, every entity
     * other than the player counts as tracked by the local player, whatever its distance, and the
     * player itself is left out.
     */
    @Override public void toTracking(Entity entity, CustomPacketPayload payload) { if (entity != player) toPlayer(player, payload); }

    @Override public void toAll(CustomPacketPayload payload) { server.getPlayerList().getPlayers().forEach(p -> toPlayer(p, payload)); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(boolean toServer, Player receiver, CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        PayloadRegistrar.Entry entry = Loader.REGISTRARS.stream().map(r -> (toServer ? r.toServer : r.toClient).get(id))
                .filter(Objects::nonNull).findFirst().orElseThrow(() -> new IllegalStateException("Unregistered payload " + id));
        ByteBuf out = Unpooled.buffer();
        entry.codec().encode(new RegistryFriendlyByteBuf(out), payload);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        Deque<Runnable> work = toServer ? serverWork : clientWork;
        IPayloadContext context = new IPayloadContext() {
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                work.add(() -> { task.run(); done.complete(null); });
                return done;
            }

            @Override public Player player() { return receiver; }
        };
        inFlight.add(() -> {
            CustomPacketPayload decoded = (CustomPacketPayload) entry.codec().decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes)));
            entry.handler().handle(decoded, context);
        });
    }

    /** What the crosshair is on: the nearest entity within 3 blocks of the eyes, else a block within 4.5. */
    public void pick() {
        Vec3 eye = localPlayer.getEyePosition();
        double yaw = Math.toRadians(localPlayer.getYRot()), pitch = Math.toRadians(localPlayer.getXRot());
        Vec3 look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Entity best = null;
        double bestT = 3.0;
        // Every client entity but the local player can be picked, with none of the isPickable,
        // spectator or pick-radius checks that the game's entity pick applies.
        for (Entity e : clientLevel.entities()) {
            if (e == localPlayer) continue;
            double t = enter(e.getBoundingBox(), eye, look);
            if (t >= 0 && t <= bestT) { best = e; bestT = t; }
        }
        BlockHitResult block = clientLevel.clip(new ClipContext(eye, eye.add(look.scale(4.5)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, localPlayer));
        mc.hitResult = best != null && (block.getType() == HitResult.Type.MISS || eye.distanceToSqr(block.getLocation()) > bestT * bestT)
                ? new EntityHitResult(best, eye.add(look.scale(bestT))) : block;
    }

    /** Distance along the ray at which it enters box, or -1. */
    private static double enter(AABB b, Vec3 o, Vec3 d) {
        double lo = 0, hi = Double.MAX_VALUE;
        double[] min = {b.minX, b.minY, b.minZ}, max = {b.maxX, b.maxY, b.maxZ}, p = {o.x, o.y, o.z}, v = {d.x, d.y, d.z};
        for (int a = 0; a < 3; a++) {
            if (Math.abs(v[a]) < 1.0E-9) { if (p[a] < min[a] || p[a] > max[a]) return -1; continue; }
            double t1 = (min[a] - p[a]) / v[a], t2 = (max[a] - p[a]) / v[a];
            lo = Math.max(lo, Math.min(t1, t2));
            hi = Math.min(hi, Math.max(t1, t2));
        }
        return lo <= hi ? lo : -1;
    }

    /** Turns the player (both sides) to look at an entity's middle and updates the crosshair. */
    public void lookAt(Entity target) {
        Vec3 d = target.getBoundingBox().getCenter().subtract(player.getEyePosition());
        float yaw = (float) Math.toDegrees(Math.atan2(-d.x, d.z)), pitch = (float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance()));
        for (Player p : List.of(player, localPlayer)) { p.setYRot(yaw); p.setXRot(pitch); p.setYHeadRot(yaw); }
        pick();
    }

    /** Presses and releases a key: one click, as the keyboard or mouse gives it. */
    public void press(KeyMapping key) {
        KeyMapping.click(key.getKey());
        KeyMapping.set(key.getKey(), true);
        if (key.getKey().equals(mc.options.keyUse.getKey()) && mc.screen == null) use();
        KeyMapping.set(key.getKey(), false);
    }

    /** The use key: the trigger event, then interacting with the entity under the crosshair or using the held item, client then server. */
    private void use() {
        // Unlike the game, only the main hand is tried. An entity hit never falls through to using
        // the held item, and a block hit uses the held item without the block's own use handling.
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (post(new InputEvent.InteractionKeyMappingTriggered(1, mc.options.keyUse, hand)).isCanceled()) return;
        // As MultiPlayerGameMode: the packet leaves before the client posts its events, so the server acts whatever they say.
        if (mc.hitResult instanceof EntityHitResult hit) {
            Entity target = hit.getEntity(), serverTarget = level.getEntity(target.getId());
            interact(localPlayer, target, hand);
            serverWork.add(() -> { if (serverTarget != null) interact(player, serverTarget, hand); });
        } else {
            useItem(localPlayer, clientLevel, hand);
            serverWork.add(() -> useItem(player, level, hand));
        }
    }

    private static void useItem(Player p, Level l, InteractionHand hand) {
        if (!post(new PlayerInteractEvent.RightClickItem(p, hand)).isCanceled()) p.getItemInHand(hand).getItem().use(l, p, hand);
    }

    private static void interact(Player p, Entity target, InteractionHand hand) {
        if (post(new PlayerInteractEvent.EntityInteractSpecific(p, hand, target)).isCanceled()
                || post(new PlayerInteractEvent.EntityInteract(p, hand, target)).isCanceled()) return;
        ItemStack stack = p.getItemInHand(hand);
        // The target's own interaction handling is never called, as the game's Player.interactOn
        // would call it first. Only the held item's interactLivingEntity runs, and only for a
        // living target with a non-empty stack.
        if (target instanceof LivingEntity living && !stack.isEmpty()) stack.getItem().interactLivingEntity(stack, p, living, hand);
    }

    /** Presses the open screen's active button whose label reads text. */
    public void click(String text) {
        Button button = mc.screen.children().stream().filter(w -> w instanceof Button b && b.getMessage().getString().equals(text))
                .map(w -> (Button) w).findFirst().orElseThrow(() -> new NoSuchElementException("No button " + text));
        if (button.active) button.onPress();
    }

    public void sneak(boolean down) { player.setShiftKeyDown(down); localPlayer.setShiftKeyDown(down); }

    public void stop() {
        post(new ServerStoppingEvent());
        for (ServerPlayer p : server.getPlayerList().getPlayers()) logout(p);
        post(new ServerStoppedEvent());
        for (ModConfig config : serverConfigs()) ((ModConfigSpec) config.getSpec()).unload();
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        mc.hitResult = null;
        PacketDistributor.sender = null;
    }

    public void logout(ServerPlayer p) {
        post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.getPlayerList().remove(p);
        p.discard();
    }
}
