// Stand-in for Minecraft's TooltipFlag (type only here).
package net.minecraft.world.item;

public interface TooltipFlag {}
