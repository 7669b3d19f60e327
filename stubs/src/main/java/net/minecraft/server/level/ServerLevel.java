// Stand-in for Minecraft's ServerLevel (the server's Level).
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() { super(false); }

    public Iterable<Entity> getAllEntities() { return entities(); }
}
