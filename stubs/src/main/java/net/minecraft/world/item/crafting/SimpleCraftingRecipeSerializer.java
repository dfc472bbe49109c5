// Plain stand-in for Minecraft 1.21.1's SimpleCraftingRecipeSerializer: a recipe file with only a category.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    /**
     * An unknown category name throws from valueOf here; Minecraft's category codec reports a
     * decode error instead.
     */
    private static final Codec<CraftingBookCategory> CATEGORY = Codec.STRING.xmap(
            name -> CraftingBookCategory.valueOf(name.toUpperCase(java.util.Locale.ROOT)),
            category -> category.name().toLowerCase(java.util.Locale.ROOT));
    private final MapCodec<T> codec;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.codec = RecordCodecBuilder.mapCodec(instance -> instance.group(
                CATEGORY.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(CraftingRecipe::category))
                .apply(instance, factory::create));
    }

    @Override
    public MapCodec<T> codec() {
        return codec;
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
