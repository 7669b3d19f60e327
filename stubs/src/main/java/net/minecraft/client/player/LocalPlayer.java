// Stand-in for Minecraft's LocalPlayer: the client's own player with its movement input.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    /** The input part of vanilla aiStep: the keys fill the input (KeyboardInput), then MovementInputUpdateEvent is posted. */
    public void aiStep() {
        Options o = Minecraft.getInstance().options;
        input.forwardImpulse = (o.keyUp.isDown() ? 1 : 0) - (o.keyDown.isDown() ? 1 : 0);
        input.leftImpulse = (o.keyLeft.isDown() ? 1 : 0) - (o.keyRight.isDown() ? 1 : 0);
        input.jumping = o.keyJump.isDown();
        input.shiftKeyDown = o.keyShift.isDown();
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
    }
}
