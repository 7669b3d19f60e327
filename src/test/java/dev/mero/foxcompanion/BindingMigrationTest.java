package dev.mero.foxcompanion;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;
import org.junit.jupiter.api.Test;

class BindingMigrationTest extends GameTest {
    @Test
    void aLeftButtonInteractBindingIsResetOnceAtStart() {
        // This class runs in a JVM of its own, so the tick below is the game's first with a player.
        InputConstants.Key left = InputConstants.Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        ClientControls.INTERACT.setKey(left);
        KeyMapping.resetMapping();
        int saves = host.mc.options.saves;
        host.tick();
        assertEquals(ClientControls.INTERACT.getDefaultKey(), ClientControls.INTERACT.getKey());
        assertEquals(saves + 1, host.mc.options.saves);
        ClientControls.INTERACT.setKey(left);
        host.tick();
        assertEquals(left, ClientControls.INTERACT.getKey());
    }
}
