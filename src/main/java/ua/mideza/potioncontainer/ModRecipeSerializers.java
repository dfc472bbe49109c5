/*
 * Registers the serializer for the potion container dyeing recipe, tying the id
 * potion_container_dyeing to PotionContainerDyeRecipe so that recipe data naming that type can be
 * loaded.
 */
package ua.mideza.potioncontainer;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import ua.mideza.potioncontainer.recipe.PotionContainerDyeRecipe;

public final class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, PotionContainer.MODID);

    /**
     * A simple crafting serializer reads and writes only the crafting book category, so all
     * matching and result logic has to live in PotionContainerDyeRecipe itself.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<PotionContainerDyeRecipe>> POTION_CONTAINER_DYEING =
            RECIPE_SERIALIZERS.register("potion_container_dyeing", () -> new SimpleCraftingRecipeSerializer<>(PotionContainerDyeRecipe::new));

    private ModRecipeSerializers() {
    }
}
