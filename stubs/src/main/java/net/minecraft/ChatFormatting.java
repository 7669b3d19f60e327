// Stand-in for Minecraft's ChatFormatting (text colours and styles).
package net.minecraft;

public enum ChatFormatting { GRAY, LIGHT_PURPLE }
