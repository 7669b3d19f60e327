// Stand-in for Minecraft's BrushItem (counts brushing ticks instead of brushing blocks).
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BrushItem extends Item {
    /** Ticks of vanilla brushing work done so far (any brush, any user). */
    public static int brushTicks;

    public BrushItem(Properties properties) { super(properties); }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (remainingUseDuration >= 0) brushTicks++;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 200; }
}
