// Plain stand-in for Minecraft 1.21.1's CreativeModeInventoryScreen: only the screen type (over the player's inventory menu), so code can recognise it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.InventoryMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    // Stand-in constructor: the real one also takes the enabled features and the operator-items flag.
    public CreativeModeInventoryScreen(LocalPlayer player) {
        super(player.inventoryMenu, player.getInventory(), Component.empty());
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }
}
