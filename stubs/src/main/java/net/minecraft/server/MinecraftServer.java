// Plain stand-in for Minecraft 1.21.1's MinecraftServer: one integrated world in this JVM, with a server
// side and a client side. After the server handles anything (a tick, a payload, a click) it copies its
// player's inventory, open menu, carried stack, effects and curios to the client, as vanilla's sync does.
package net.minecraft.server;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Runs one server player and one client player side by side in this JVM. Each handler first copies
 * the client's hotbar slot and sneaking to the server player, then does its work on the server
 * side. Afterwards syncToClient copies changed inventory stacks, menu slots, the carried stack,
 * effects and curios back to the client as copies.
 */
public class MinecraftServer {
    private static MinecraftServer current;
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player;
    private final LocalPlayer clientPlayer;

    public MinecraftServer(ClientLevel clientLevel) {
        current = this;
        this.player = new ServerPlayer(this, level);
        this.clientPlayer = new LocalPlayer(clientLevel);
    }

    public static MinecraftServer current() {
        return current;
    }

    public ServerLevel overworld() {
        return level;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public LocalPlayer getClientPlayer() {
        return clientPlayer;
    }

    /** One server tick, then the sync to the client. */
    public void tickServer() {
        receiveClientState();
        level.tickTime();
        player.tick();
        syncToClient();
    }

    /** What the client tells the server on its own: the selected hotbar slot and sneaking. */
    private void receiveClientState() {
        // The real server learns these from their own client packets as they change, not by
        // copying them before each action.
        player.getInventory().selected = clientPlayer.getInventory().selected;
        player.setShiftKeyDown(clientPlayer.isShiftKeyDown());
    }

    public void handleUseItem(InteractionHand hand) {
        receiveClientState();
        ItemStack stack = player.getItemInHand(hand);
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack) {
            player.setItemInHand(hand, result.getObject());
        }
        syncToClient();
    }

    public void handleContainerClick(int containerId, int slotId, int button, ClickType clickType) {
        receiveClientState();
        // Real click handling also checks the packet's state id and resynchronises the menu when
        // it does not match, while this check only bounds the slot.
        if (player.containerMenu.containerId == containerId && slotId < player.containerMenu.slots.size()) {
            player.containerMenu.clicked(slotId, button, clickType, player);
        }
        syncToClient();
    }

    public void handleContainerClose() {
        player.doCloseContainer();
        syncToClient();
    }

    /** Encodes the payload with its registered codec into a real buffer, decodes it and runs its handler. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void handlePayload(T payload) {
        receiveClientState();
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.serverbound().get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = registration.codec();
        codec.encode(buf, payload);
        T received = codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
        syncToClient();
    }

    /** Builds the client's menu from the server's written data and opens the screen registered for its type. */
    public void openMenuOnClient(AbstractContainerMenu serverMenu, Component title, @Nullable RegistryFriendlyByteBuf buf) {
        AbstractContainerMenu clientMenu = serverMenu.getType().create(serverMenu.containerId, clientPlayer.getInventory(), buf);
        clientPlayer.containerMenu = clientMenu;
        Minecraft.getInstance().setScreen(MenuScreens.create(clientMenu, clientPlayer.getInventory(), title));
    }

    public void closeMenuOnClient() {
        if (clientPlayer.containerMenu != clientPlayer.inventoryMenu) {
            clientPlayer.clientSideCloseContainer();
        }
    }

    /** Copies what changed on the server to the client, as new stacks, the way slot updates arrive. */
    public void syncToClient() {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!ItemStack.matches(stack, clientPlayer.getInventory().getItem(i))) {
                clientPlayer.getInventory().setItem(i, stack.copy());
            }
        }
        AbstractContainerMenu serverMenu = player.containerMenu;
        AbstractContainerMenu clientMenu = clientPlayer.containerMenu;
        if (serverMenu.containerId == clientMenu.containerId) {
            for (int i = 0; i < serverMenu.slots.size() && i < clientMenu.slots.size(); i++) {
                ItemStack stack = serverMenu.getSlot(i).getItem();
                if (!ItemStack.matches(stack, clientMenu.getSlot(i).getItem())) {
                    clientMenu.setItem(i, 0, stack.copy());
                }
            }
            if (!ItemStack.matches(serverMenu.getCarried(), clientMenu.getCarried())) {
                clientMenu.setCarried(serverMenu.getCarried().copy());
            }
        }
        // Effects are cleared and all re-added on every sync, where the real server sends packets
        // only for the effects that change.
        clientPlayer.removeAllEffects();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            clientPlayer.addEffect(new MobEffectInstance(effect));
        }
        Map<String, ItemStack[]> serverCurios = CuriosApi.getCuriosInventory(player).orElseThrow().getEquippedCurios();
        Map<String, ItemStack[]> clientCurios = CuriosApi.getCuriosInventory(clientPlayer).orElseThrow().getEquippedCurios();
        serverCurios.forEach((identifier, stacks) -> {
            ItemStack[] client = clientCurios.get(identifier);
            for (int i = 0; client != null && i < stacks.length && i < client.length; i++) {
                if (!ItemStack.matches(stacks[i], client[i])) {
                    client[i] = stacks[i].copy();
                }
            }
        });
    }
}
