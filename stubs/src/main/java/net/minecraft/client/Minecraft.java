// Stand-in for Minecraft's client singleton: level, player, screen, options, renderer.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    private final ResourceManager resourceManager = new ResourceManager() {};
    private boolean singleplayerServer;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * A null screen just clears it, whereas Minecraft opens the title screen for null when no
     * level is loaded.
     */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, 427, 240); // the GUI-scaled size of an 854x480 window
    }

    public boolean hasSingleplayerServer() { return singleplayerServer; }
    public void setSingleplayerServer(boolean value) { singleplayerServer = value; }
    public ResourceManager getResourceManager() { return resourceManager; }
}
