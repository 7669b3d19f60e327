// Stand-in for Minecraft's Attributes (the attributes the mod reads).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("attribute.name.generic.movement_speed", 0.7, 0, 1024));
    public static final Holder<Attribute> STEP_HEIGHT = Holder.direct(new Attribute("attribute.name.generic.step_height", 0.6, 0, 10));

    private Attributes() {}
}
