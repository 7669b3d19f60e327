/*
 * Adds a hand_in_hand maid task to Touhou Little Maid through the annotated Extension, whose
 * addMaidTask registers a new HandTask with the task manager. The task supplies no brain behaviors
 * and no ambient sound, so its only effect on behavior is that look-around and random walking turn
 * off whenever Interactions reports the maid's movement as locked. Its icon is the mod's test wand
 * item marked with custom model data 1.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

public class HandTask implements IMaidTask {
    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("winefox_companion", "hand_in_hand");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public ItemStack getIcon() {
        ItemStack icon = new ItemStack(FoxCompanion.TEST_WAND.get());
        // Custom model data 1 lets the wand's item model pick a separate look for the task icon.
        icon.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(1));
        return icon;
    }

    @Override
    public MutableComponent getName() {
        return Component.translatable("task.winefox_companion.hand_in_hand");
    }

    @Override
    public SoundEvent getAmbientSound(EntityMaid maid) {
        // Null means the task plays no ambient sound.
        return null;
    }

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        // No brain tasks are added, so the maid gets no extra AI goals from this task.
        return List.of();
    }

    @Override
    public boolean enableLookAndRandomWalk(EntityMaid maid) {
        // Looking around and random walking stay off while an interaction locks movement.
        return !Interactions.locksMovement(maid);
    }

    @Override
    public List<String> getDescription(EntityMaid maid) {
        return List.of("task.winefox_companion.hand_in_hand.desc");
    }

    @LittleMaidExtension
    public static class Extension implements ILittleMaid {
        @Override
        public void addMaidTask(TaskManager manager) {
            manager.add(new HandTask());
        }
    }
}
