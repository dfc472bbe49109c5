// Plain stand-in for Minecraft 1.21.1's BundleContents: the stacks a bundle-style tooltip lists.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record BundleContents(List<ItemStack> items) {
}
