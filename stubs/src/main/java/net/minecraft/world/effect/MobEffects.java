// Plain stand-in for Minecraft 1.21.1's MobEffects: a handful of vanilla effects, registered on first use.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", 0x33EBFF);
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", 0x8BAFE0);
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", 0xFFC700);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", 0xCD5CAB);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", 0xC2FF66);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", 0xFF9900);

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, int color) {
        return BuiltInRegistries.MOB_EFFECT.registerHolder(ResourceLocation.withDefaultNamespace(name), new MobEffect(color));
    }

    /** Loads the class, which registers the effects. */
    public static void bootstrap() {
    }

}
