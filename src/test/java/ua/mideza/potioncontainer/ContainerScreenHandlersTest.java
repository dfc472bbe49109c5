/*
 * Checks client screen handling of the container: scrolling over it, right-dragging it across
 * slots, and the count text its own screen draws. Input goes through Minecraft's mouse handler
 * over menu slots found by index. Inventory checks read both the server player and the client
 * player, so the two sides must agree.
 */
package ua.mideza.potioncontainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ua.mideza.potioncontainer.PotionSlotStorage.getExtractSlot;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Holder;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ContainerScreenHandlersTest {
    private final Game game = Game.start();

    /** Points at the middle of a menu slot of the open container screen. */
    private void over(int menuSlot) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) game.mc.screen;
        Slot slot = screen.getMenu().getSlot(menuSlot);
        game.mouseTo(screen.getGuiLeft() + slot.x + 8, screen.getGuiTop() + slot.y + 8);
        // The tick lets the client process the move before the next input.
        game.tick(1);
    }

    private boolean holds(int slot, Holder<Potion> potion) {
        // True only when the server and client inventories both hold the given potion at this
        // slot, compared by item and components.
        return ItemStack.isSameItemSameComponents(game.player.getInventory().getItem(slot), Game.potion(potion))
                && ItemStack.isSameItemSameComponents(game.client.getInventory().getItem(slot), Game.potion(potion));
    }

    @Test
    void scrollingOverAContainerCyclesItsExtractSlotOnBothSidesInsteadOfScrollingTheScreen() {
        game.give(0, Game.container(Game.potion(Potions.SWIFTNESS), Game.potion(Potions.STRENGTH), Game.potion(Potions.REGENERATION)));
        // The one-element array lets the anonymous screen record whether any scroll reached the
        // screen itself.
        boolean[] screenScrolled = {false};
        game.mc.setScreen(new InventoryScreen(game.client) {
            @Override
            public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
                return screenScrolled[0] = true;
            }
        });
        // Menu slot 36 is the first hotbar slot in the inventory menu, where give put the
        // container.
        over(36);
        game.mc.mouseHandler.scroll(-1);
        assertEquals(1, getExtractSlot(game.client.getInventory().getItem(0)));
        assertEquals(1, getExtractSlot(game.player.getInventory().getItem(0)));
        // Starting from extract slot 1, two scrolls up give 2: one step back to 0, then a wrap to
        // the last of the three filled slots.
        game.mc.mouseHandler.scroll(1);
        game.mc.mouseHandler.scroll(1);
        assertEquals(2, getExtractSlot(game.client.getInventory().getItem(0)));
        assertEquals(2, getExtractSlot(game.player.getInventory().getItem(0)));
        // None of the scrolls over the container reached the screen, while a scroll over the empty
        // slot 37 does.
        assertFalse(screenScrolled[0]);
        over(37);
        game.mc.mouseHandler.scroll(1);
        assertTrue(screenScrolled[0]);
    }

    @Test
    void aCarriedContainerAbsorbsAndPlacesOncePerSlotUnderARightDrag() {
        game.give(0, Game.container(Game.potion(Potions.SWIFTNESS)));
        game.give(1, Game.potion(Potions.STRENGTH));
        game.give(2, Game.potion(Potions.REGENERATION));
        game.give(5, Game.potion(Potions.NIGHT_VISION));
        game.give(6, Game.potion(Potions.FIRE_RESISTANCE));
        game.tap(GLFW.GLFW_KEY_E);
        game.tick(1);
        over(36);
        // A left press and release picks the container up onto the cursor.
        game.mc.mouseHandler.pressButton(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        game.mc.mouseHandler.releaseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT);

        over(37);
        game.mc.mouseHandler.pressButton(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        over(38);
        // The drag crosses the crafting result (slot 0) partway through, and the 4-pixel move
        // keeps the pointer inside slot 39 so that slot is entered only once.
        over(0);
        over(39);
        game.mc.mouseHandler.moveTo(game.mc.mouseHandler.xpos() + 4, game.mc.mouseHandler.ypos());
        over(40);
        game.mc.mouseHandler.releaseButton(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        // Hotbar slots 1 and 2 were absorbed into the carried container, and the empty slots 3 and
        // 4 each received one potion, swiftness then strength, on both sides.
        assertTrue(game.player.getInventory().getItem(1).isEmpty() && game.player.getInventory().getItem(2).isEmpty());
        assertTrue(game.client.getInventory().getItem(1).isEmpty() && game.client.getInventory().getItem(2).isEmpty());
        assertTrue(holds(3, Potions.SWIFTNESS));
        assertTrue(holds(4, Potions.STRENGTH));

        game.mc.setScreen(new CreativeModeInventoryScreen(game.client));
        // The same right drag is repeated under the creative inventory screen over menu slots 41
        // and 42, after which inventory slot 6 must still hold fire resistance.
        over(41);
        game.mc.mouseHandler.pressButton(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        over(42);
        game.mc.mouseHandler.releaseButton(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertTrue(holds(6, Potions.FIRE_RESISTANCE));
    }

    @Test
    void potionContainerScreenDrawsEachCountOverItsItem() {
        game.give(0, Game.container(Game.potion(Potions.SWIFTNESS)));
        game.sneakUseItem();
        // Moving the mouse to the corner keeps any slot from being hovered while the frame
        // renders.
        game.mouseTo(0, 0);
        BufferedImage frame = game.mc.renderFrame();
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) game.mc.screen;
        Slot slot = screen.getMenu().getSlot(0);
        // Counts pure white pixels in the 16 by 16 item area of menu slot 0, and any white there
        // counts as drawn count text.
        int white = 0;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                white += frame.getRGB(screen.getGuiLeft() + slot.x + x, screen.getGuiTop() + slot.y + y) == 0xFFFFFFFF ? 1 : 0;
            }
        }
        assertTrue(white > 0);
    }
}
