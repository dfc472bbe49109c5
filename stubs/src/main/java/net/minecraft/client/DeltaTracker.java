// Plain stand-in for Minecraft 1.21.1's DeltaTracker: how far the frame is between ticks (the stand-in always draws whole ticks).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = ignoreFrozen -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame);
}
