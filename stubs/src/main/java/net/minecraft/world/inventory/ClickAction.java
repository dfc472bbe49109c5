// Plain stand-in for Minecraft 1.21.1's ClickAction: left (primary) or right (secondary) click.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY,
    SECONDARY
}
