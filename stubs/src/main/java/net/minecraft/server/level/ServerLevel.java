// Plain stand-in for Minecraft 1.21.1's ServerLevel: the server side's world.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }
}
