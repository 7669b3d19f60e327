// Stand-in for Minecraft's Renderable (marker).
package net.minecraft.client.gui.components;

public interface Renderable {
}
