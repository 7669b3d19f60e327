// Stand-in for Minecraft's GuiGraphics (keeps the strings drawn instead of drawing them).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void drawCenteredString(Font font, Component text, int x, int y, int rgb) { drawn.add(text.getString()); }
}
