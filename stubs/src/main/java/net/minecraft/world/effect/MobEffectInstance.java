// Plain stand-in for Minecraft 1.21.1's MobEffectInstance: an effect with a duration that ticks down.
package net.minecraft.world.effect;

import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /**
     * Merges a new instance of the same effect the way the game does: a stronger one replaces this,
     * an equally strong one only lengthens it. Returns whether anything changed.
     */
    public boolean update(MobEffectInstance other) {
        // Vanilla also copies the ambient and visibility flags and keeps a weaker but longer
        // instance as a hidden effect that takes over when this one ends; this stub simply drops
        // it.
        if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    /** One game tick; returns false once the effect has run out. */
    public boolean tick() {
        // Vanilla treats a duration of -1 as infinite and never ends it; here such an effect
        // counts as run out at once.
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.MOB_EFFECT.getKey(effect.value()).toString());
        tag.putInt("duration", duration);
        tag.putInt("amplifier", amplifier);
        return tag;
    }

    @Nullable
    public static MobEffectInstance load(CompoundTag tag) {
        return BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.tryParse(tag.getString("id")))
                .map(holder -> new MobEffectInstance(holder, tag.getInt("duration"), tag.getInt("amplifier")))
                .orElse(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance other && effect.equals(other.effect) && duration == other.duration
                && amplifier == other.amplifier && ambient == other.ambient;
    }

    @Override
    public int hashCode() {
        return Objects.hash(effect, duration, amplifier, ambient);
    }

    @Override
    public String toString() {
        return effect.unwrapKey().map(key -> key.location().toString()).orElse("?") + " x " + (amplifier + 1) + ", " + duration;
    }
}
