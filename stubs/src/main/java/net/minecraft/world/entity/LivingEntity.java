// Plain stand-in for Minecraft 1.21.1's LivingEntity: active effects that tick down, and two hands.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(Level level) {
        super(level);
    }

    /** Adds the effect, or merges it into the active one of the same type. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance active = activeEffects.get(effect.getEffect());
        if (active == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return active.update(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public void removeAllEffects() {
        activeEffects.clear();
    }

    /** One tick of every effect; those that run out are removed. */
    protected void tickEffects() {
        // Vanilla also applies each effect and runs its removal hooks; this only counts down.
        activeEffects.values().removeIf(effect -> !effect.tick());
    }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public InteractionHand getUsedItemHand() {
        // Always the main hand here; vanilla reports the hand the entity last started using an
        // item with.
        return InteractionHand.MAIN_HAND;
    }
}
