// Stand-in for Minecraft's NarratableEntry (marker).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
