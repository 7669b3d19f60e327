// Stand-in for Minecraft's Brain (memories in a map).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public boolean hasMemoryValue(MemoryModuleType<?> type) { return memories.containsKey(type); }
    public <U> void eraseMemory(MemoryModuleType<U> type) { memories.remove(type); }

    /**
     * Stores any type, but vanilla ignores memory types the brain lacks.
     */
    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type); else memories.put(type, value);
    }
}
