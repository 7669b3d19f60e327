// Stand-in for Minecraft's ServerPlayer (a server-side player; ops get permission level 4).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /**
     * Ops get 4 and others 0; Minecraft uses each op's configured level.
     */
    @Override protected int getPermissionLevel() { return server.getPlayerList().isOp(getGameProfile()) ? 4 : 0; }
}
