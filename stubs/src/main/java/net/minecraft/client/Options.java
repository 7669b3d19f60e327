// Stand-in for Minecraft's Options: the vanilla keys, camera type and a save counter.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping keySprint = move("key.sprint", 341), keyUp = move("key.forward", 87), keyDown = move("key.back", 83),
            keyLeft = move("key.left", 65), keyRight = move("key.right", 68), keyJump = move("key.jump", 32), keyShift = move("key.sneak", 340);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    public int saves;

    private static KeyMapping move(String name, int key) { return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, key, "key.categories.movement"); }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
    /**
     * Only counts calls, whereas Minecraft's Options.save writes the settings to options.txt.
     */
    public void save() { saves++; }
}
