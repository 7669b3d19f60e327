// Stand-in for Touhou Little Maid's IMaidTask.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.mojang.datafixers.util.Pair;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.item.ItemStack;

public interface IMaidTask {
    ResourceLocation getUid();

    ItemStack getIcon();

    default MutableComponent getName() {
        ResourceLocation uid = getUid();
        return Component.translatable("task." + uid.getNamespace() + "." + uid.getPath());
    }

    SoundEvent getAmbientSound(EntityMaid maid);

    List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid);

    default boolean enableLookAndRandomWalk(EntityMaid maid) { return true; }

    default List<String> getDescription(EntityMaid maid) { return List.of(); }
}
