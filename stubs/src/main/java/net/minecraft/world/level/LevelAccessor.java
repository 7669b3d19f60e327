// Stand-in for Minecraft's LevelAccessor (a level seen through its blocks).
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {}
