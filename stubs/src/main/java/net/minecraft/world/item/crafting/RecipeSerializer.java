// Plain stand-in for Minecraft 1.21.1's RecipeSerializer: turns a recipe file into a recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
    MapCodec<T> codec();
}
