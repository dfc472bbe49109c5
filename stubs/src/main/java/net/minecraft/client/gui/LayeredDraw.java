// Plain stand-in for Minecraft 1.21.1's LayeredDraw: the piece of HUD drawing one GUI layer is.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}
