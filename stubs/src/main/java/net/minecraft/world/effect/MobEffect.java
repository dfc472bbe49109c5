// Plain stand-in for Minecraft 1.21.1's MobEffect: an effect type with its colour.
package net.minecraft.world.effect;

public class MobEffect {
    private final int color;

    public MobEffect(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
