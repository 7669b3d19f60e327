// Stand-in for Minecraft's PlayerList (connected players and ops).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<GameProfile> ops = new HashSet<>();

    public void add(ServerPlayer p) { if (!players.contains(p)) players.add(p); }
    public void remove(ServerPlayer p) { players.remove(p); }
    /**
     * Returns a snapshot; Minecraft's returns its live list.
     */
    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }
    public void op(GameProfile p) { ops.add(p); }
    public boolean isOp(GameProfile p) { return ops.contains(p); }
}
