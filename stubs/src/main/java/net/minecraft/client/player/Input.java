// Stand-in for Minecraft's Input: the local player's movement input.
package net.minecraft.client.player;

public class Input {
    public float forwardImpulse, leftImpulse;
    public boolean jumping, shiftKeyDown;
}
