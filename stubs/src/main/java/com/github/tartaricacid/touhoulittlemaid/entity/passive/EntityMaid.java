// Stand-in for Touhou Little Maid's EntityMaid (owner, task, model, flags, chat bubbles, brain).
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;
import com.github.tartaricacid.touhoulittlemaid.entity.projectile.MaidFishingHook;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import java.util.UUID;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class EntityMaid extends Mob implements IMaid {
    public boolean rouletteAnimPlaying;
    public boolean guiOpening;
    public MaidFishingHook fishing;
    private LivingEntity owner;
    private UUID ownerUUID;
    private IMaidTask task = TaskManager.getIdleTask();
    private String modelId = "touhou_little_maid:hakurei_reimu";
    private boolean orderedToSit, inSittingPose, homeModeEnable;
    private final Brain<EntityMaid> brain = new Brain<>();
    private final ChatBubbleManager chatBubbleManager = new ChatBubbleManager();

    public EntityMaid(Level level) { super(level); setName("Maid"); }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public UUID getOwnerUUID() { return ownerUUID; }

    public void setOwnerUUID(UUID uuid) {
        ownerUUID = uuid;
        if (owner != null && !owner.getUUID().equals(uuid)) owner = null;
    }

    /**
     * Finds any living entity in the level with the owner id, else returns the entity last passed
     * to setOwner; Minecraft's owner lookup for tamable mobs searches only players by that id and
     * gives null when none is found.
     */
    public LivingEntity getOwner() {
        if (ownerUUID == null) return null;
        for (Entity e : level().entities()) {
            if (e instanceof LivingEntity living && ownerUUID.equals(e.getUUID())) return living;
        }
        return owner;
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return entity != null && ownerUUID != null && ownerUUID.equals(entity.getUUID());
    }

    public IMaidTask getTask() { return task; }

    public void setTask(IMaidTask task) { this.task = task; }

    public String getModelId() { return modelId; }

    public void setModelId(String modelId) { this.modelId = modelId; }

    public boolean isOrderedToSit() { return orderedToSit; }

    public void setOrderedToSit(boolean orderedToSit) { this.orderedToSit = orderedToSit; }

    public boolean isMaidInSittingPose() { return inSittingPose; }

    public void setInSittingPose(boolean inSittingPose) { this.inSittingPose = inSittingPose; }

    public boolean isHomeModeEnable() { return homeModeEnable; }

    public void setHomeModeEnable(boolean homeModeEnable) { this.homeModeEnable = homeModeEnable; }

    public ChatBubbleManager getChatBubbleManager() { return chatBubbleManager; }

    public Brain<EntityMaid> getBrain() { return brain; }

    public boolean canBrainMoving() {
        return !isMaidInSittingPose() && !isPassenger();
    }

    @Override
    public EntityMaid asEntity() { return this; }
}
