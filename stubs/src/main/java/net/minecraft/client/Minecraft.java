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
    /** GUI-scaled window size given to screens. */
    public int guiWidth = 427, guiHeight = 240;
    public ResourceManager resourceManager = new ResourceManager() {};
    private boolean singleplayerServer;

    /** Creating a client makes it the instance. */
    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance != null ? instance : new Minecraft(); }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, guiWidth, guiHeight);
    }

    public boolean hasSingleplayerServer() { return singleplayerServer; }
    public void setSingleplayerServer(boolean value) { singleplayerServer = value; }
    public ResourceManager getResourceManager() { return resourceManager; }
}
