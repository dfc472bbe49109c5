/*
 * Each server tick, every potion stack in a player's inventory or on the menu cursor that holds
 * more than one potion, or still carries a MAX_STACK_SIZE component, is split back into single
 * potions. onPlayerTick runs normalizeInventory and then normalizeCarriedStack. Both use
 * isPotionToNormalize to pick stacks, and both place the extra singles in empty main-inventory
 * slots from findEmptyInventorySlot, dropping them when none is free. Changes are then marked on
 * the inventory and broadcast through the open menu.
 */
package ua.mideza.potioncontainer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "potion_container", bus = EventBusSubscriber.Bus.GAME)
public final class PotionInventoryStackLimiter {
    private PotionInventoryStackLimiter() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The split only runs on the server, so items are never duplicated or dropped by a
        // client-side copy.
        if (event.getEntity().level().isClientSide) {
            return;
        }

        if (event.getEntity() instanceof ServerPlayer player) {
            normalizeInventory(player);
            normalizeCarriedStack(player);
        }
    }

    private static void normalizeInventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        boolean changed = false;

        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!isPotionToNormalize(stack)) {
                continue;
            }

            // Dropping the component returns the stack to the item's own stack limit; container
            // slot stacks carry a raised one from PotionSlotStorage.asContainerSlotStack.
            stack.remove(DataComponents.MAX_STACK_SIZE);
            // Example: a stack of 5 keeps 1 in place, and the loop below hands out 4 copies of one
            // potion each.
            int extraCount = stack.getCount() - 1;
            stack.setCount(1);
            changed = true;

            while (extraCount > 0) {
                ItemStack single = stack.copyWithCount(1);
                // Singles placed in later slots have count 1 and no component, so this same loop
                // skips them when it reaches those slots.
                int emptySlot = findEmptyInventorySlot(inventory, slot);
                if (emptySlot >= 0) {
                    inventory.setItem(emptySlot, single);
                } else {
                    player.drop(single, true);
                }
                extraCount--;
            }
        }

        // Inventory and menu are only resynced when at least one slot was split.
        if (changed) {
            inventory.setChanged();
            player.containerMenu.broadcastChanges();
        }
    }

    private static void normalizeCarriedStack(ServerPlayer player) {
        ItemStack carried = player.containerMenu.getCarried();
        if (!isPotionToNormalize(carried)) {
            return;
        }

        carried.remove(DataComponents.MAX_STACK_SIZE);
        int extraCount = carried.getCount() - 1;
        carried.setCount(1);

        while (extraCount > 0) {
            ItemStack single = carried.copyWithCount(1);
            // -1 excludes no slot, because the cursor stack occupies none.
            int emptySlot = findEmptyInventorySlot(player.getInventory(), -1);
            if (emptySlot >= 0) {
                player.getInventory().setItem(emptySlot, single);
            } else {
                player.drop(single, true);
            }
            extraCount--;
        }

        player.containerMenu.setCarried(carried);
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
    }

    private static boolean isPotionToNormalize(ItemStack stack) {
        if (!PotionSlotStorage.isPotionStack(stack)) {
            return false;
        }

        // A single potion that still carries MAX_STACK_SIZE is also picked, so the component gets
        // stripped even when nothing needs splitting.
        return stack.getCount() > 1 || stack.has(DataComponents.MAX_STACK_SIZE);
    }

    private static int findEmptyInventorySlot(Inventory inventory, int excludedSlot) {
        // Only the main inventory takes the singles; armor and offhand slots are no free slots.
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
            if (slot != excludedSlot && inventory.getItem(slot).isEmpty()) {
                return slot;
            }
        }
        return -1;
    }
}
