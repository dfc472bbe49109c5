// Plain stand-in for Minecraft 1.21.1's TooltipComponent: data for an image in an item tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
