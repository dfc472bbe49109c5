// Plain stand-in for Minecraft 1.21.1's AbstractContainerMenu: slots, the carried stack and the click rules
// (pickup, quick move, swap, throw), with the items' click overrides asked first.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** Changes reach the client through the stand-in server's sync after each action, so nothing is sent here. */
    public void broadcastChanges() {
    }

    /**
     * Empty here; vanilla broadcasts changes when a container it watches changes.
     */
    public void slotsChanged(Container container) {
    }

    /** Sets a slot as the server's copy says, the way the client applies a slot update. */
    public void setItem(int slotId, int stateId, ItemStack stack) {
        // The state id is ignored; vanilla stores it for checking later clicks.
        getSlot(slotId).set(stack);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void removed(Player player) {
        // Vanilla does this only for server players, and drops the stack instead when the player
        // is dead or disconnected.
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /**
     * Only pickup, quick move, swap and throw clicks are handled; clone, quick craft and
     * pickup-all clicks do nothing here, unlike vanilla.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) {
                    player.drop(action == ClickAction.PRIMARY ? carried : carried.split(1), true);
                    if (action == ClickAction.PRIMARY) {
                        carried = ItemStack.EMPTY;
                    }
                }
            } else if (slotId >= 0 && clickType == ClickType.QUICK_MOVE) {
                quickMove(slotId, player);
            } else if (slotId >= 0) {
                pickup(slots.get(slotId), action, player);
            }
        } else if (clickType == ClickType.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)) {
            swap(slots.get(slotId), player.getInventory(), button, player);
        } else if (clickType == ClickType.THROW && carried.isEmpty() && slotId >= 0) {
            Slot slot = slots.get(slotId);
            ItemStack thrown = slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player);
            if (!thrown.isEmpty()) {
                player.drop(thrown, true);
            }
        }
    }

    private void quickMove(int slotId, Player player) {
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) {
            return;
        }
        ItemStack moved = quickMoveStack(player, slotId);
        while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
            moved = quickMoveStack(player, slotId);
        }
    }

    private void pickup(Slot slot, ClickAction action, Player player) {
        ItemStack slotStack = slot.getItem();
        if (carried.overrideStackedOnOther(slot, action, player)
                || slotStack.overrideOtherStackedOnMe(carried, slot, action, player, createCarriedSlotAccess())) {
            return;
        }
        boolean primary = action == ClickAction.PRIMARY;
        if (slotStack.isEmpty()) {
            if (!carried.isEmpty()) {
                carried = slot.safeInsert(carried, primary ? carried.getCount() : 1);
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int count = primary ? slotStack.getCount() : (slotStack.getCount() + 1) / 2;
                slot.tryRemove(count, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(slotStack, carried)) {
                    carried = slot.safeInsert(carried, primary ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack placed = carried;
                    carried = slotStack;
                    slot.set(placed);
                }
            } else if (ItemStack.isSameItemSameComponents(slotStack, carried)) {
                slot.tryRemove(slotStack.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(taken -> {
                    carried.grow(taken.getCount());
                    slot.onTake(player, taken);
                });
            }
        }
        slot.setChanged();
    }

    private void swap(Slot slot, Inventory inventory, int button, Player player) {
        ItemStack inventoryStack = inventory.getItem(button);
        ItemStack slotStack = slot.getItem();
        if (inventoryStack.isEmpty() && slotStack.isEmpty()) {
            return;
        }
        if (inventoryStack.isEmpty()) {
            if (slot.mayPickup(player)) {
                inventory.setItem(button, slotStack);
                slot.set(ItemStack.EMPTY);
                slot.onTake(player, slotStack);
            }
        } else if (slotStack.isEmpty()) {
            if (slot.mayPlace(inventoryStack)) {
                int max = slot.getMaxStackSize(inventoryStack);
                if (inventoryStack.getCount() > max) {
                    slot.set(inventoryStack.split(max));
                } else {
                    inventory.setItem(button, ItemStack.EMPTY);
                    slot.set(inventoryStack);
                }
            }
        } else if (slot.mayPickup(player) && slot.mayPlace(inventoryStack) && inventoryStack.getCount() <= slot.getMaxStackSize(inventoryStack)) {
            // When the inventory stack is over the slot's limit, vanilla still swaps, placing part
            // of it and returning the old slot stack to the inventory or dropping it; this stub
            // then does nothing.
            inventory.setItem(button, slotStack);
            slot.set(inventoryStack);
            slot.onTake(player, slotStack);
        }
    }

    private SlotAccess createCarriedSlotAccess() {
        return new SlotAccess() {
            @Override
            public ItemStack get() {
                return carried;
            }

            @Override
            public boolean set(ItemStack stack) {
                carried = stack;
                return true;
            }
        };
    }

    /** Merges the stack into the slots from start (inclusive) to end (exclusive), then fills empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.getItem();
                if (pass == 0 && !target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)
                        || pass == 1 && target.isEmpty() && slot.mayPlace(stack)) {
                    int before = stack.getCount();
                    // Vanilla stops after filling one empty slot; this loop goes on to further
                    // empty slots while the stack is not used up.
                    slot.safeInsert(stack, stack.getCount());
                    moved |= stack.getCount() != before;
                }
            }
        }
        return moved;
    }
}
