/*
 * Draws the potion container's screen by reusing the chest texture's top frame and
 * player-inventory section, filling the band between them with flat panel colour, then painting
 * its own frames for the menu's potion slots. After the standard container rendering, every
 * non-empty potion slot gets its stack count drawn over the item, and the tooltip is drawn last.
 */
package ua.mideza.potioncontainer.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import ua.mideza.potioncontainer.menu.PotionContainerMenu;

public class PotionContainerScreen extends AbstractContainerScreen<PotionContainerMenu> {
    private static final ResourceLocation GENERIC_54 =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int PANEL = 0xFFC6C6C6;
    private static final int SLOT = 0xFF8B8B8B;
    private static final int SLOT_EDGE = 0xFF373737;
    /**
     * Rows of the chest texture kept for the title and top frame; the band from there down to
     * TOP_HEIGHT is painted flat.
     */
    private static final int VANILLA_TOP_HEIGHT = 71;
    private static final int TOP_HEIGHT = 95;
    private static final int INVENTORY_HEIGHT = 96;

    public PotionContainerScreen(PotionContainerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        // Equals TOP_HEIGHT plus INVENTORY_HEIGHT: 95 + 96 = 191.
        this.imageHeight = 191;
        // Places the inventory title at the top of the inventory section, just below the 95-pixel
        // top area.
        this.inventoryLabelY = 96;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    @Override
    protected void renderBg(GuiGraphics gg, float partialTick, int mouseX, int mouseY) {
        gg.blit(GENERIC_54, this.leftPos, this.topPos, 0, 0, this.imageWidth, VANILLA_TOP_HEIGHT);
        gg.fill(this.leftPos + 1, this.topPos + VANILLA_TOP_HEIGHT, this.leftPos + this.imageWidth - 1, this.topPos + TOP_HEIGHT, PANEL);
        // One-pixel side edges continue the texture's border down through the painted band.
        gg.fill(this.leftPos, this.topPos + VANILLA_TOP_HEIGHT, this.leftPos + 1, this.topPos + TOP_HEIGHT, 0xFF000000);
        gg.fill(this.leftPos + this.imageWidth - 1, this.topPos + VANILLA_TOP_HEIGHT, this.leftPos + this.imageWidth, this.topPos + TOP_HEIGHT, SLOT_EDGE);
        // v 126 selects the player-inventory part of the chest texture, drawn directly under the
        // custom top area.
        gg.blit(GENERIC_54, this.leftPos, this.topPos + TOP_HEIGHT, 0, 126, this.imageWidth, INVENTORY_HEIGHT);
        // Covers the texture's slot pictures in the top area, so only frames for the menu's actual
        // potion slots appear.
        gg.fill(this.leftPos + 7, this.topPos + 17, this.leftPos + 169, this.topPos + TOP_HEIGHT, PANEL);

        // Bounded by both POTION_SLOTS and the slot list size; each frame starts one pixel up and
        // left of the slot for an 18x18 edge around a 16x16 fill.
        for (int i = 0; i < PotionContainerMenu.POTION_SLOTS && i < this.menu.slots.size(); i++) {
            int x = this.leftPos + this.menu.slots.get(i).x - 1;
            int y = this.topPos + this.menu.slots.get(i).y - 1;
            gg.fill(x, y, x + 18, y + 18, SLOT_EDGE);
            gg.fill(x + 1, y + 1, x + 17, y + 17, SLOT);
        }
    }

    @Override
    public void render(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        super.render(gg, mouseX, mouseY, partialTick);
        renderPotionCounts(gg);
        // Tooltip comes last so it covers the count text.
        this.renderTooltip(gg, mouseX, mouseY);
    }

    private void renderPotionCounts(GuiGraphics gg) {
        for (int i = 0; i < PotionContainerMenu.POTION_SLOTS && i < this.menu.slots.size(); i++) {
            ItemStack stack = this.menu.slots.get(i).getItem();
            if (stack.isEmpty()) continue;

            String count = Integer.toString(stack.getCount());
            // Right-aligns the count to the slot's 17-pixel mark on the lower half of the slot.
            int x = this.leftPos + this.menu.slots.get(i).x + 17 - this.font.width(count);
            int y = this.topPos + this.menu.slots.get(i).y + 9;
            gg.pose().pushPose();
            // Raised by 200 in z so the text draws over the item icons already rendered; counts
            // appear for every non-empty stack, including a count of 1.
            gg.pose().translate(0.0F, 0.0F, 200.0F);
            gg.drawString(this.font, count, x, y, 0xFFFFFFFF, true);
            gg.pose().popPose();
        }
    }
}
