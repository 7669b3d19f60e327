// Stand-in for Minecraft's AbstractClientPlayer: a client-side player with the FOV modifier.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    /** Vanilla's speed part of the FOV: ((speed / walk speed 0.1) + 1) / 2. */
    public float getFieldOfViewModifier() {
        float f = ((float) this.getAttributeValue(Attributes.MOVEMENT_SPEED) / 0.1F + 1.0F) / 2.0F;
        return Float.isFinite(f) ? f : 1.0F;
    }
}
