// Stand-in for Minecraft's GuiEventListener (marker).
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
