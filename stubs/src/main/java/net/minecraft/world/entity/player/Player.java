// Stand-in for Minecraft's Player (profile, game mode flags, menus, fishing hook, sleep counter, client messages).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** A chat (overlay false) or action-bar (overlay true) message sent to this player. */
    public record Message(Component text, boolean overlay) {}

    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public FishingHook fishing;
    /** Ticks spent asleep; the runtime counts it (vanilla caps it at 100 while sleeping). */
    public int sleepCounter;
    public final List<Message> messages = new ArrayList<>();
    private final GameProfile gameProfile;
    private boolean creative, spectator;

    public Player(Level level, GameProfile profile) {
        super(level);
        gameProfile = profile;
        setUUID(profile.getId());
        setName(profile.getName());
    }

    public GameProfile getGameProfile() { return gameProfile; }
    /**
     * Always RIGHT here; vanilla returns the main arm chosen in the player's settings.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    /**
     * Recorded in messages here; vanilla's server player sends it to the client instead.
     */
    public void displayClientMessage(Component text, boolean overlay) { messages.add(new Message(text, overlay)); }

    public boolean isCreative() { return creative; }
    public void setCreative(boolean b) { creative = b; }
    @Override public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean b) { spectator = b; }

    @Override public void startSleeping(BlockPos pos) { super.startSleeping(pos); sleepCounter = 0; }
    public boolean startSleepInBed(BlockPos pos) {
        // Only the block is checked here; vanilla's server player also refuses by day, near
        // monsters or far from the bed.
        if (!(level().getBlockState(pos).getBlock() instanceof BedBlock)) return false;
        startSleeping(pos);
        return true;
    }
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        stopSleeping();
        sleepCounter = wakeImmediately ? 0 : 100;
    }
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        // A flat 1 damage here; vanilla derives it from attack attributes, enchantments and
        // cooldown.
        if (target instanceof LivingEntity living) living.hurt(1);
    }
    public boolean isSleepingLongEnough() { return isSleeping() && sleepCounter >= 100; }
}
