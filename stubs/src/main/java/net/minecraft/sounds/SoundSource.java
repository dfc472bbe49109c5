// Plain stand-in for Minecraft 1.21.1's SoundSource: sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    PLAYERS,
    NEUTRAL
}
