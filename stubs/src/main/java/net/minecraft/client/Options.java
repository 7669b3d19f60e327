// Stand-in for Minecraft's Options: the vanilla keys, camera type and a save counter.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 341, "key.categories.movement");
    private CameraType cameraType = CameraType.FIRST_PERSON;
    /** How many times save() ran. */
    public int saves;

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
    public void save() { saves++; }
}
