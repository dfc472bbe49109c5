// Plain stand-in for Minecraft 1.21.1's Inventory: 36 main slots (0-8 the hotbar), 4 armor and the offhand (40).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private final NonNullList<ItemStack> slots = NonNullList.withSize(41, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < 9;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? slots.get(selected) : ItemStack.EMPTY;
    }

    @Override
    public int getContainerSize() {
        return slots.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < slots.size() ? slots.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        slots.set(slot, stack);
    }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (slots.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /** Tops up matching stacks, then fills free main slots; returns whether the whole stack went in. */
    public boolean add(ItemStack stack) {
        // Vanilla tops up the selected hotbar slot and the offhand before the main slots; this
        // only walks the main slots in order.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack target = slots.get(i);
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(target) - target.getCount());
                if (moved > 0) {
                    target.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int free = getFreeSlot(); free >= 0 && !stack.isEmpty(); free = getFreeSlot()) {
            slots.set(free, stack.split(getMaxStackSize(stack)));
        }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) {
            player.drop(stack, false);
        }
    }
}
