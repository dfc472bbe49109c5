/*
 * Client request, with no payload, to open the storage screen of a potion container worn in a
 * Curios slot. encode writes nothing and decode only creates a new instance. On the server thread,
 * handle looks up the equipped container and does nothing if there isn't one. Otherwise it opens a
 * PotionContainerMenu around that stack, titled with the stack's hover name.
 */
package ua.mideza.potioncontainer.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import ua.mideza.potioncontainer.compat.CuriosCompat;
import ua.mideza.potioncontainer.menu.PotionContainerMenu;

public final class OpenCurioStorageC2SPacket {
    public static void encode(OpenCurioStorageC2SPacket msg, RegistryFriendlyByteBuf buf) {
    }

    public static OpenCurioStorageC2SPacket decode(RegistryFriendlyByteBuf buf) {
        return new OpenCurioStorageC2SPacket();
    }

    public static void handle(OpenCurioStorageC2SPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) {
                return;
            }
            ItemStack container = CuriosCompat.findEquippedContainer(player);
            // An empty stack means no container is equipped, so no menu opens.
            if (container.isEmpty()) {
                return;
            }
            // No extra data is written: the client menu reads an empty buffer as the equipped container.
            player.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    // The hover name includes any custom name the stack has been given.
                    return container.getHoverName();
                }

                @Override
                public AbstractContainerMenu createMenu(int id, Inventory inventory, Player menuPlayer) {
                    return new PotionContainerMenu(id, inventory, container);
                }
            });
        });
    }
}
