// Stand-in for Minecraft's CustomModelData component.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {}
