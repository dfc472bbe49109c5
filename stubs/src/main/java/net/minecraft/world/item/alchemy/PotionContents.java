// Plain stand-in for Minecraft 1.21.1's PotionContents component: a potion, an optional colour and extra effects.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());
    /** Opaque colour of a potion without effects. */
    public static final int BASE_POTION_COLOR = 0xFF385DC6;

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion), Optional.empty(), List.of());
    }

    public PotionContents withCustomColor(int color) {
        return new PotionContents(potion, Optional.of(color), customEffects);
    }

    public PotionContents withEffectAdded(MobEffectInstance effect) {
        List<MobEffectInstance> effects = new ArrayList<>(customEffects);
        effects.add(effect);
        return new PotionContents(potion, customColor, List.copyOf(effects));
    }

    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(holder -> all.addAll(holder.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }

    /** The custom colour, else the effects' colours mixed by strength, else the base colour; always opaque ARGB. */
    public int getColor() {
        if (customColor.isPresent()) {
            return 0xFF000000 | customColor.get();
        }
        int red = 0;
        int green = 0;
        int blue = 0;
        int weight = 0;
        // Mixes every effect, hidden or not, whereas vanilla leaves out effects whose particles
        // are hidden.
        for (MobEffectInstance effect : getAllEffects()) {
            int color = effect.getEffect().value().getColor();
            int strength = effect.getAmplifier() + 1;
            red += (color >> 16 & 0xFF) * strength;
            green += (color >> 8 & 0xFF) * strength;
            blue += (color & 0xFF) * strength;
            weight += strength;
        }
        return weight == 0 ? BASE_POTION_COLOR : 0xFF000000 | red / weight << 16 | green / weight << 8 | blue / weight;
    }
}
