// Plain stand-in for Minecraft 1.21.1's MultiPlayerGameMode: the client acts at once, then the server repeats it.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
        if (result.getObject() != stack) {
            player.setItemInHand(hand, result.getObject());
        }
        MinecraftServer.current().handleUseItem(hand);
        return result.getResult();
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        if (player.containerMenu.containerId != containerId) {
            return;
        }
        player.containerMenu.clicked(slotId, mouseButton, clickType, player);
        MinecraftServer.current().handleContainerClick(containerId, slotId, mouseButton, clickType);
    }
}
