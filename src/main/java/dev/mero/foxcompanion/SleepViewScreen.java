/*
 * A non-pausing screen for orbiting the camera around a sleeping player. On its first init it
 * saves the current camera type and switches to third person back, and it restores the saved type
 * when the screen is removed. Mouse drags and scrolls write the static yaw, pitch and distance,
 * which RestCameraMixin reads every frame. Skip sends FoxNetwork.sleep(2) and Wake or Escape sends
 * FoxNetwork.sleep(0), and both then close the screen.
 */
package dev.mero.foxcompanion;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class SleepViewScreen extends Screen {
    /**
     * These are static so the camera mixin can read them without a screen instance, and they keep
     * their values between openings. The defaults are 35° yaw, 28° pitch and 3 blocks.
     */
    public static float yaw = 35, pitch = 28, distance = 3;
    private CameraType previous;
    public SleepViewScreen() { super(Component.translatable("screen.winefox_companion.sleep")); }
    /**
     * The null check makes init run again on a resize without overwriting the saved camera type
     * with the third-person type it already set.
     */
    @Override protected void init() { if (previous == null) { previous = minecraft.options.getCameraType(); minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK); } rebuild(); }
    private void rebuild() {
        clearWidgets();
        // Skip closes through setScreen(null) instead of onClose, so it sends only sleep(2) and
        // never sleep(0).
        addRenderableWidget(Button.builder(Component.translatable("screen.winefox_companion.skip"), b -> { FoxNetwork.sleep(2); minecraft.setScreen(null); }).bounds(width / 2 - 154, height - 60, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.winefox_companion.wake"), b -> onClose()).bounds(width / 2 + 4, height - 60, 150, 20).build());
    }
    @Override public boolean isPauseScreen() { return false; }
    @Override public void onClose() { FoxNetwork.sleep(0); minecraft.setScreen(null); }
    @Override public void removed() { if (previous != null) minecraft.options.setCameraType(previous); }
    /**
     * Only left drags orbit the camera. A 10-pixel horizontal drag adds 4.5° of yaw, and pitch is
     * kept between -10° and 75°.
     */
    @Override public boolean mouseDragged(double x, double y, int b, double dx, double dy) { if (b == 0) { yaw += (float) dx * 0.45F; pitch = Mth.clamp(pitch + (float) dy * 0.4F, -10, 75); return true; } return super.mouseDragged(x, y, b, dx, dy); }
    /**
     * One scroll notch up moves the camera 0.25 closer, and the distance is kept between 1.5 and
     * 6.
     */
    @Override public boolean mouseScrolled(double x, double y, double sx, double sy) { distance = Mth.clamp(distance - (float) sy * 0.25F, 1.5F, 6); return true; }
    /**
     * This is left empty so the world stays visible behind the buttons.
     */
    @Override public void renderBackground(GuiGraphics g, int x, int y, float partial) {}
    @Override public void render(GuiGraphics g, int x, int y, float partial) { g.drawCenteredString(font, title, width / 2, 25, 0xFFFFFF); g.drawCenteredString(font, Component.translatable("screen.winefox_companion.drag"), width / 2, height - 82, 0xFFFFFF); super.render(g, x, y, partial); }
}
