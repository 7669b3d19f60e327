// Stand-in for Minecraft's GameRenderer: the hand renderer and the main camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() { return mainCamera; }
}
