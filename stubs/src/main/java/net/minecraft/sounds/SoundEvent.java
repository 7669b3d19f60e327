// Stand-in for Minecraft's SoundEvent (a named sound; type only here).
package net.minecraft.sounds;

public class SoundEvent {}
