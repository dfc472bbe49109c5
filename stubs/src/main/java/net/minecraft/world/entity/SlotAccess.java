// Plain stand-in for Minecraft 1.21.1's SlotAccess: read and write access to one stack holder.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    ItemStack get();

    boolean set(ItemStack stack);
}
