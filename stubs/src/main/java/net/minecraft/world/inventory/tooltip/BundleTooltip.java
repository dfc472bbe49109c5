// Plain stand-in for Minecraft 1.21.1's BundleTooltip: a tooltip image listing stacks.
package net.minecraft.world.inventory.tooltip;

import net.minecraft.world.item.component.BundleContents;

public record BundleTooltip(BundleContents contents) implements TooltipComponent {
}
