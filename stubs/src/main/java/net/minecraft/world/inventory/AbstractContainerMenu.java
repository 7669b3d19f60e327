// Stand-in for Minecraft's AbstractContainerMenu (an open menu; no slots here).
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {}
