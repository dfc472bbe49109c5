// Plain stand-in for Minecraft 1.21.1's LocalPlayer: the client's copy of the player, steered by its input.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public boolean isShiftKeyDown() {
        return input.shiftKeyDown;
    }

    /** Closes the menu here and tells the server to close its copy. */
    @Override
    public void closeContainer() {
        super.closeContainer();
        MinecraftServer.current().handleContainerClose();
    }

    /** The server closed the menu: drop the screen and the menu without telling the server again. */
    public void clientSideCloseContainer() {
        Minecraft.getInstance().setScreen(null);
        super.closeContainer();
    }
}
