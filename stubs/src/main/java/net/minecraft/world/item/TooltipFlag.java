// Plain stand-in for Minecraft 1.21.1's TooltipFlag: normal or advanced tooltips.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL,
    ADVANCED;

    public boolean isAdvanced() {
        return this == ADVANCED;
    }
}
