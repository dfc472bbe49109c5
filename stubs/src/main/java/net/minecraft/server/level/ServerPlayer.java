// Plain stand-in for Minecraft 1.21.1's ServerPlayer: the server's player, who ticks and opens menus.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    /** One server tick: effects wear off, the tick events fire, and a menu that is no longer valid closes. */
    public void tick() {
        tickCount++;
        tickEffects();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return openMenu(provider, null);
    }

    /** Opens the provider's menu here and its copy on the client, built from the data the writer adds. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buf = null;
        if (extraDataWriter != null) {
            buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
            extraDataWriter.accept(buf);
        }
        containerMenu = menu;
        server.openMenuOnClient(menu, provider.getDisplayName(), buf);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        server.closeMenuOnClient();
    }

    /** The client closed its menu: close ours without answering. */
    public void doCloseContainer() {
        super.closeContainer();
    }
}
