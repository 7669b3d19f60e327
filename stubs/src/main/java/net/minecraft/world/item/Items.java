// Stand-in for Minecraft's Items (a few vanilla items).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.food.FoodProperties;

/**
 * Only four items exist here, where the real class holds every vanilla item.
 */
public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item BRUSH = new BrushItem(new Item.Properties().stacksTo(1));
    public static final Item COD = new Item(new Item.Properties().component(DataComponents.FOOD, new FoodProperties(2, 0.4F, false)));
    public static final Item COOKED_COD = new Item(new Item.Properties().component(DataComponents.FOOD, new FoodProperties(5, 6.0F, false)));

    private Items() {}
}
