/*
 * Handles a client request to move one potion out of the potion container the player is holding on
 * the cursor and into an empty slot. encode and decode carry the slot index, the target type and a
 * copy of the client's carried stack. handle runs on the server thread and picks the target slot.
 * It checks the slot is empty and that a container is carried. It previews the potion, asks the
 * slot whether it accepts it, and only then removes a potion from the container, places a single
 * item and syncs the menu.
 */
package ua.mideza.potioncontainer.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import ua.mideza.potioncontainer.PotionContainerItem;
import ua.mideza.potioncontainer.PotionSlotStorage;

public final class InventoryPlacePotionC2SPacket {
    private final int targetSlotIndex;
    private final int targetType;
    private final ItemStack carriedContainer;

    public InventoryPlacePotionC2SPacket(int targetSlotIndex, int targetType, ItemStack carriedContainer) {
        this.targetSlotIndex = targetSlotIndex;
        this.targetType = targetType;
        // Copied so that later changes to the caller's stack don't alter what gets encoded.
        this.carriedContainer = carriedContainer.copy();
    }

    public static void encode(InventoryPlacePotionC2SPacket msg, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(msg.targetSlotIndex);
        buf.writeVarInt(msg.targetType);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, msg.carriedContainer);
    }

    public static InventoryPlacePotionC2SPacket decode(RegistryFriendlyByteBuf buf) {
        return new InventoryPlacePotionC2SPacket(buf.readVarInt(), buf.readVarInt(), ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
    }

    public static void handle(InventoryPlacePotionC2SPacket msg, IPayloadContext ctx) {
        // Queued so that inventory and menu changes happen on the main server thread, not the
        // network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) {
                return;
            }
            AbstractContainerMenu menu = player.containerMenu;
            Slot targetSlot;
            // 1: raw player inventory index, 2: player inventory menu slot, otherwise: open menu slot
            if (msg.targetType == InventoryPickupPotionC2SPacket.PLAYER_INVENTORY) {
                if (msg.targetSlotIndex < 0 || msg.targetSlotIndex >= player.getInventory().getContainerSize()) {
                    return;
                }
                // A fresh Slot wraps the raw inventory index so that all three target kinds share
                // the Slot API; the 0,0 screen position has no effect here.
                targetSlot = new Slot(player.getInventory(), msg.targetSlotIndex, 0, 0);
            } else if (msg.targetType == InventoryPickupPotionC2SPacket.PLAYER_INVENTORY_MENU) {
                if (msg.targetSlotIndex < 0 || msg.targetSlotIndex >= player.inventoryMenu.slots.size()) {
                    return;
                }
                targetSlot = player.inventoryMenu.slots.get(msg.targetSlotIndex);
                // The carried stack is then read from and written back to the inventory menu
                // rather than whatever menu is open.
                menu = player.inventoryMenu;
            } else {
                if (msg.targetSlotIndex < 0 || msg.targetSlotIndex >= menu.slots.size()) {
                    return;
                }
                targetSlot = menu.slots.get(msg.targetSlotIndex);
            }
            // Only empty slots are filled; a potion is never merged into an occupied one.
            if (targetSlot.hasItem()) {
                return;
            }

            // The client's copy of the carried stack is used only for creative players whose
            // server-side carried stack isn't a container; anyone else must actually carry one on
            // the server.
            ItemStack carried = menu.getCarried();
            if (!(carried.getItem() instanceof PotionContainerItem)
                    && player.isCreative()
                    && msg.carriedContainer.getItem() instanceof PotionContainerItem) {
                carried = msg.carriedContainer.copy();
                menu.setCarried(carried);
            }
            if (!(carried.getItem() instanceof PotionContainerItem)) {
                return;
            }
            // Previewing first means a slot that rejects the potion leaves the container
            // untouched.
            ItemStack preview = findNextExtractedPotion(carried);
            if (preview.isEmpty() || !targetSlot.mayPlace(preview)) {
                return;
            }
            ItemStack extracted = PotionSlotStorage.removeSelectedPotionStack(carried);
            if (extracted.isEmpty()) {
                return;
            }
            // Whatever removeSelectedPotionStack returns, only a single potion is placed in the
            // slot.
            extracted.setCount(1);
            targetSlot.set(extracted);
            targetSlot.setChanged();
            menu.setCarried(carried);
            // Sends the changed slot and the updated carried container back to the client.
            menu.broadcastChanges();
            player.getInventory().setChanged();
        });
    }

    /**
     * Returns a one-item copy of the first non-empty stored potion, searching from the extract
     * slot and wrapping around, without changing the container. With 6 visible slots and extract
     * slot 4, the order is 4, 5, 0, 1, 2, 3. It returns EMPTY when every slot is empty.
     */
    private static ItemStack findNextExtractedPotion(ItemStack container) {
        int selected = PotionSlotStorage.getExtractSlot(container);
        for (int step = 0; step < PotionSlotStorage.getVisibleSlotCount(); step++) {
            int slot = Math.floorMod(selected + step, PotionSlotStorage.getVisibleSlotCount());
            ItemStack stack = PotionSlotStorage.getPotionStack(container, slot);
            if (!stack.isEmpty()) {
                ItemStack preview = stack.copy();
                preview.setCount(1);
                return preview;
            }
        }
        return ItemStack.EMPTY;
    }
}
