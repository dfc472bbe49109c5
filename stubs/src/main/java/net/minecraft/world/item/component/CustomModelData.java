// Plain stand-in for Minecraft 1.21.1's CustomModelData component.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
