// Plain stand-in for Minecraft 1.21.1's NarratableEntry: marks widgets a screen may narrate (no narration in the stand-in).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
