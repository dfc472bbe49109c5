package ua.mideza.potioncontainer;

import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class ItemStackData {
    /**
     * Items, potions and components all live in built-in registries, so these are enough to save
     * and read a whole stack.
     */
    private static final HolderLookup.Provider REGISTRIES = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

    /**
     * The stack's own tag, kept in its custom data; edits to it change the stack.
     */
    @SuppressWarnings("deprecation")
    public static CompoundTag getOrCreateTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            data = CustomData.of(new CompoundTag());
            stack.set(DataComponents.CUSTOM_DATA, data);
        }
        return data.getUnsafe();
    }

    /**
     * Returns a copy, or a new empty tag when there is none. Edits therefore reach the stack only
     * through setTag.
     */
    public static CompoundTag getTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }

    public static boolean hasTag(ItemStack stack) {
        return stack.has(DataComponents.CUSTOM_DATA);
    }

    public static void setTag(ItemStack stack, CompoundTag tag) {
        // An empty tag removes the custom data, so the stack ends up with no tag at all.
        if (tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /**
     * Read-modify-write on a copy. The updater never touches the stack's own tag.
     */
    public static void updateTag(ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag tag = getTag(stack);
        updater.accept(tag);
        setTag(stack, tag);
    }

    public static CompoundTag save(ItemStack stack) {
        return (CompoundTag) stack.save(REGISTRIES);
    }

    public static ItemStack parse(CompoundTag tag) {
        return ItemStack.parseOptional(REGISTRIES, tag);
    }

    private ItemStackData() {
    }
}
