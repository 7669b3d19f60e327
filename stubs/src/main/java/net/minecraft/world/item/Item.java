// Stand-in for Minecraft's Item (an item type with default components and overridable behaviour).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        components = Map.copyOf(properties.components);
    }

    @Override public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    /** Default components every new stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() { return components; }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * This always passes, while vanilla Item.use starts eating when the stack has a FOOD component
     * and the player can eat.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {}

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}

    /** Ticks an item is used for: 32 for food (eating), else 0. */
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return stack.has(DataComponents.FOOD) ? 32 : 0; }

    public static class Properties {
        int maxStackSize = 64;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties stacksTo(int size) { maxStackSize = size; return this; }

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }

    public interface TooltipContext {}
}
