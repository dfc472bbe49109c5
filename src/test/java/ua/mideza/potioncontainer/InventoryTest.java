/*
 * Drives the player inventory menu with slot clicks from StorageMenuTest to check how the
 * container behaves outside its storage menu. It covers clicking potions into and out of the
 * container, dyeing it in the 2 by 2 crafting grid, and splitting potion stacks into singles. Menu
 * slots 0 to 4 are the crafting result and grid, 9 to 35 the main inventory and 36 to 44 the
 * hotbar, so inventory index 0 is menu slot 36.
 */
package ua.mideza.potioncontainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ua.mideza.potioncontainer.StorageMenuTest.click;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomModelData;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class InventoryTest {
    private static Game openInventory() {
        Game game = Game.start();
        // E opens the inventory, and the tick lets the screen open before any click.
        game.tap(GLFW.GLFW_KEY_E);
        game.tick(1);
        return game;
    }

    private static void clicks(Game game, int... slots) {
        // Left-clicks each menu slot in turn, so each pair of slots acts as pick up, then put
        // down.
        for (int slot : slots) {
            click(game, slot, 0);
        }
    }

    @Test
    void inventoryClicksStoreAndTakePotionsWithoutTheStorageMenu() {
        Game game = openInventory();
        game.give(0, Game.container(Game.potion(Potions.STRENGTH)));
        game.give(9, Game.potion(Potions.SWIFTNESS));
        InventoryMenu menu = game.player.inventoryMenu;
        Inventory inventory = game.player.getInventory();

        // Carrying swiftness from slot 9 onto the container stores it in container slot 1, after
        // the strength in slot 0, and leaves the cursor empty.
        clicks(game, 9, 36);
        assertTrue(menu.getCarried().isEmpty());
        assertEquals("minecraft:swiftness", PotionSlotStorage.getPotionId(inventory.getItem(0), 1));

        clicks(game, 36);
        // Right-clicking the empty crafting result while carrying the container leaves the result
        // empty.
        click(game, 0, 1);
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        // A right-click with the carried container on empty slot 10 places its selected strength.
        // The container is then put back, and a right-click on it with an empty cursor takes out
        // the swiftness.
        click(game, 10, 1);
        clicks(game, 36);
        click(game, 36, 1);
        assertTrue(PotionSlotStorage.isSamePotionComponents(Game.potion(Potions.STRENGTH), inventory.getItem(10)));
        assertTrue(PotionSlotStorage.isSamePotionComponents(Game.potion(Potions.SWIFTNESS), menu.getCarried()));
        assertTrue(PotionSlotStorage.isContainerEmpty(inventory.getItem(0)));

        // In creative mode, a slot of the creative item list neither feeds the container nor takes
        // from it: both overrides return false, and the cursor potion keeps its count of 1.
        game.player.setCreative(true);
        ItemStack container = Game.container();
        Slot template = new Slot(CreativeModeInventoryScreen.CONTAINER, 0, 0, 0);
        template.set(Game.potion(Potions.SWIFTNESS));
        assertFalse(container.overrideStackedOnOther(template, ClickAction.PRIMARY, game.player));
        template.set(container);
        ItemStack[] cursor = {Game.potion(Potions.SWIFTNESS)};
        assertFalse(container.overrideOtherStackedOnMe(cursor[0], template, ClickAction.PRIMARY, game.player, new SlotAccess() {
            public ItemStack get() {
                return cursor[0];
            }

            public boolean set(ItemStack stack) {
                cursor[0] = stack;
                return true;
            }
        }));
        assertTrue(PotionSlotStorage.isContainerEmpty(container));
        assertEquals(1, cursor[0].getCount());
    }

    @Test
    void oneContainerAndOneDyeAloneDyeItInTheCraftingGrid() {
        Game game = openInventory();
        game.give(9, Game.container(Game.potion(Potions.STRENGTH)));
        game.give(10, new ItemStack(Items.RED_DYE));
        game.give(11, new ItemStack(Items.BLUE_DYE));
        game.give(12, new ItemStack(Items.STICK));
        game.give(13, Game.container());
        Slot result = game.player.inventoryMenu.getSlot(InventoryMenu.RESULT_SLOT);

        // The container in grid slot 1 and red dye in grid slot 2 give a dyed container with model
        // data 15 that still holds its potion.
        clicks(game, 9, 1, 10, 2);
        assertEquals(new CustomModelData(15), result.getItem().get(DataComponents.CUSTOM_MODEL_DATA));
        assertEquals(1, PotionSlotStorage.getCount(result.getItem(), 0));
        // Adding a second dye, a second container, or a stick to grid slot 3 leaves no result each
        // time, because each click swaps the carried item with what is already there.
        clicks(game, 11, 3);
        assertTrue(result.getItem().isEmpty());
        clicks(game, 13, 3);
        assertTrue(result.getItem().isEmpty());
        clicks(game, 12, 3);
        assertTrue(result.getItem().isEmpty());
        // Container back into 13, stick out of grid slot 3 onto the now empty 11: only the
        // container and red dye remain, and the result returns.
        clicks(game, 13, 3, 11);
        assertEquals(15, result.getItem().get(DataComponents.CUSTOM_MODEL_DATA).value());

        // Taking the result uses up every grid item.
        clicks(game, 0);
        assertEquals(15, game.player.inventoryMenu.getCarried().get(DataComponents.CUSTOM_MODEL_DATA).value());
        for (int grid = 1; grid <= 4; grid++) {
            assertTrue(game.player.inventoryMenu.getSlot(grid).getItem().isEmpty());
        }
    }

    @Test
    void potionStacksAreSplitIntoSinglesAndTheRestDroppedWhenFull() {
        Game game = openInventory();
        ItemStack regeneration = Game.potion(Potions.REGENERATION);
        ItemStack marked = regeneration.copy();
        // A potion carrying a MAX_STACK_SIZE of 8 must also end as a single without that
        // component.
        marked.set(DataComponents.MAX_STACK_SIZE, 8);
        game.give(0, regeneration.copyWithCount(3));
        game.give(1, marked);
        game.give(2, regeneration.copyWithCount(2));
        // Picking up menu slot 38 (hotbar 2) puts its 2 potions on the cursor before the tick
        // splits them.
        click(game, 38, 0);
        game.tick(1);

        Inventory inventory = game.player.getInventory();
        int singles = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            assertTrue(stack.getCount() <= 1 && !stack.has(DataComponents.MAX_STACK_SIZE));
            singles += stack.getCount();
        }
        // The inputs total 3 + 1 + 2 = 6, with five singles in the inventory and one left on the
        // cursor.
        assertEquals(5, singles);
        assertEquals(1, game.player.inventoryMenu.getCarried().getCount());

        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // Fills all 36 main slots with sticks and clears armor and offhand, so slot 0 is the
            // only main slot free for the stack of 3.
            inventory.setItem(i, i < Inventory.INVENTORY_SIZE ? new ItemStack(Items.STICK) : ItemStack.EMPTY);
        }
        game.give(0, regeneration.copyWithCount(3));
        game.tick(1);
        assertEquals(1, inventory.getItem(0).getCount());
        assertTrue(inventory.getItem(36).isEmpty() && inventory.getItem(Inventory.SLOT_OFFHAND).isEmpty());
        // Of those 3, one stays in slot 0, armor slot 36 and the offhand stay empty, and the other
        // 2 drop as item entities.
        assertEquals(2, game.server.overworld().getAddedEntities().stream().filter(e -> e instanceof ItemEntity).count());
    }
}
