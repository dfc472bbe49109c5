// Plain stand-in for Minecraft 1.21.1's CreativeModeInventoryScreen: only the screen type (over the player's inventory menu), so code can recognise it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.InventoryMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    // The item picker's template stacks live in a container of this screen's own.
    public static final SimpleContainer CONTAINER = new SimpleContainer(45) {
    };

    // Stand-in constructor: the real one also takes the enabled features and the operator-items flag.
    public CreativeModeInventoryScreen(LocalPlayer player) {
        super(player.inventoryMenu, player.getInventory(), Component.empty());
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }
}
