// Stand-in for Minecraft's DirectionProperty (a Property<Direction>).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    protected DirectionProperty(String name) { super(name); }

    /**
     * Keeps no set of allowed directions, unlike the real property.
     */
    public static DirectionProperty create(String name) { return new DirectionProperty(name); }
}
