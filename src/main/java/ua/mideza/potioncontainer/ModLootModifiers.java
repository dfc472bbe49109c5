package ua.mideza.potioncontainer;

import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLootModifiers {
    /**
     * The chance per table lives in PotionContainerLootModifier. Tables that are not listed there
     * are left untouched; data/neoforge/loot_modifiers/global_loot_modifiers.json turns the
     * modifier on.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, PotionContainer.MODID);

    // Each chest rolls independently: at 0.35, about one swamp hut chest in three gets a container.
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<PotionContainerLootModifier>> POTION_CONTAINER =
            LOOT_MODIFIERS.register("potion_container", () -> PotionContainerLootModifier.CODEC);

    private ModLootModifiers() {
    }
}
