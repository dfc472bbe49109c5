// Plain stand-in for Minecraft 1.21.1's InventoryMenu: the player's own menu in vanilla slot order
// (0 crafting result, 1-4 the 2x2 grid, 5-8 armor, 9-35 main, 36-44 hotbar, 45 offhand).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class InventoryMenu extends AbstractContainerMenu {
    public static final int RESULT_SLOT = 0;
    private final Player owner;
    private final SimpleContainer craftSlots = new SimpleContainer(4) {
        @Override
        public void setChanged() {
            slotsChanged(this);
        }
    };
    private final SimpleContainer resultSlots = new SimpleContainer(1);

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        addSlot(new Slot(resultSlots, 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                for (int i = 0; i < craftSlots.getContainerSize(); i++) {
                    craftSlots.removeItem(i, 1);
                }
                super.onTake(player, stack);
            }
        });
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(craftSlots, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        }
        for (int i = 0; i < 4; i++) {
            // Vanilla armor slots accept only items for their own slot and hold one item; these
            // plain slots accept anything.
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int i = 0; i < 27; i++) {
            addSlot(new Slot(inventory, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    /** The grid's result comes from the recipe manager whenever the grid changes. */
    @Override
    public void slotsChanged(Container container) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            items.add(craftSlots.getItem(i));
        }
        CraftingInput input = CraftingInput.of(2, 2, items);
        Level level = owner.level();
        resultSlots.setItem(0, level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(holder -> holder.value().assemble(input, level.registryAccess()))
                .orElse(ItemStack.EMPTY));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Vanilla moves crafted results in reverse, hotbar first, and sends armor and offhand
        // items from the main slots into their own slots; here every slot goes by index range
        // alone.
        boolean moved = index < 9 ? moveItemStackTo(stack, 9, 45, false)
                : index < 36 ? moveItemStackTo(stack, 36, 45, false) : moveItemStackTo(stack, 9, 36, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (index == RESULT_SLOT) {
            slot.onTake(player, original);
        }
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /** Items left in the crafting grid go back to the inventory. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        // Vanilla returns the grid only on the server side.
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack stack = craftSlots.removeItemNoUpdate(i);
            if (!stack.isEmpty()) {
                player.getInventory().placeItemBackInInventory(stack);
            }
        }
        resultSlots.setItem(0, ItemStack.EMPTY);
    }
}
