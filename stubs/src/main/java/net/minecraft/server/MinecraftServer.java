// Stand-in for Minecraft's MinecraftServer (game directory, one overworld, player list, single-player owner).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final Path gameDir;
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private GameProfile owner;

    public MinecraftServer(Path gameDir) { this.gameDir = gameDir; }

    public Path getServerDirectory() { return gameDir; }
    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld here; Minecraft also lists the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public void setSingleplayerOwner(GameProfile profile) { owner = profile; }
    public boolean isSingleplayerOwner(GameProfile profile) { return owner != null && owner.equals(profile); }
}
