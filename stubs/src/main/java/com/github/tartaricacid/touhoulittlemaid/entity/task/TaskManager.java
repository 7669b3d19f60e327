// Stand-in for Touhou Little Maid's TaskManager (the idle task plus tasks that extensions add).
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.mojang.datafixers.util.Pair;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.item.ItemStack;

public class TaskManager {
    private static final IMaidTask IDLE = new IMaidTask() {
        private final ResourceLocation uid = ResourceLocation.fromNamespaceAndPath("touhou_little_maid", "idle");

        public ResourceLocation getUid() { return uid; }

        public ItemStack getIcon() { return ItemStack.EMPTY; }

        public SoundEvent getAmbientSound(EntityMaid maid) { return null; }

        public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) { return List.of(); }
    };
    private static final TaskManager INSTANCE = new TaskManager();
    private final List<IMaidTask> tasks = new ArrayList<>();

    public TaskManager() { add(IDLE); }

    public static TaskManager get() { return INSTANCE; }

    public static IMaidTask getIdleTask() { return IDLE; }

    /** Adds a task; one with the same uid is replaced in place. */
    public void add(IMaidTask task) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getUid().equals(task.getUid())) { tasks.set(i, task); return; }
        }
        tasks.add(task);
    }

    public Optional<IMaidTask> getTask(ResourceLocation uid) {
        return tasks.stream().filter(t -> t.getUid().equals(uid)).findFirst();
    }

    public List<IMaidTask> getTasks() { return tasks; }
}
