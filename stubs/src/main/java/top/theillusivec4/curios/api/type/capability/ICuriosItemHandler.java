// Plain stand-in for Curios' ICuriosItemHandler: an entity's curio slots.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    Optional<SlotResult> findFirstCurio(Item item);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    /** Puts a stack into a slot; the stand-in refuses items that the slot type's item tag does not list. */
    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /** Stand-in only: the stacks of every slot type, for the client sync. */
    Map<String, ItemStack[]> getEquippedCurios();
}
