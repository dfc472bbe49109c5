/*
 * Defines a crafting recipe that recolors one potion container with one dye, in any slot
 * arrangement. matches requires exactly one container stack, exactly one dye and no other items.
 * assemble then copies the container and writes the dye's color onto it through
 * PotionContainerItem.
 */
package ua.mideza.potioncontainer.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import ua.mideza.potioncontainer.ModItems;
import ua.mideza.potioncontainer.ModRecipeSerializers;
import ua.mideza.potioncontainer.PotionContainerItem;

public class PotionContainerDyeRecipe extends CustomRecipe {
    public PotionContainerDyeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The count check rejects any extra item, for example container, dye and stick give 3
        // occupied slots and fail.
        return findContainer(input) != null && findSingleDye(input) != null && countNonEmpty(input) == 2;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registryAccess) {
        ItemStack source = findContainer(input);
        DyeItem dye = findSingleDye(input);
        if (source == null || dye == null) {
            return ItemStack.EMPTY;
        }
        // Copying keeps the container's existing data, and setCount(1) makes one item even if the
        // source stack held more.
        ItemStack result = source.copy();
        result.setCount(1);
        PotionContainerItem.setDyeColor(result, dye.getDyeColor());
        return result;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Two slots are enough for container plus dye, so a 2x1 grid fits but 1x1 does not.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.POTION_CONTAINER_DYEING.get();
    }

    /**
     * Returns null both when no container is present and when a second container stack is found.
     */
    private static ItemStack findContainer(CraftingInput input) {
        ItemStack found = null;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.is(ModItems.POTION_CONTAINER.get())) {
                if (found != null) {
                    return null;
                }
                found = stack;
            }
        }
        return found;
    }

    /**
     * A second dye of any color returns null, so mixing dyes never matches.
     */
    private static DyeItem findSingleDye(CraftingInput input) {
        DyeItem found = null;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.getItem() instanceof DyeItem dye) {
                if (found != null) {
                    return null;
                }
                found = dye;
            }
        }
        return found;
    }

    /**
     * Counts occupied slots of every item type, not just containers and dyes.
     */
    private static int countNonEmpty(CraftingInput input) {
        int count = 0;
        for (int i = 0; i < input.size(); i++) {
            if (!input.getItem(i).isEmpty()) {
                count++;
            }
        }
        return count;
    }
}
