// Plain stand-in for Minecraft 1.21.1's SoundEvents: the one sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent GENERIC_DRINK = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.generic.drink"));

    private SoundEvents() {
    }
}
