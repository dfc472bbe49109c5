/*
 * Links the potion container to the Curios mod and does nothing when Curios is not loaded, since
 * every other method checks isLoaded first. enqueueImc asks Curios to register the belt slot, and
 * findEquippedContainer later looks for a worn container.
 */
package ua.mideza.potioncontainer.compat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.SlotTypeMessage;

import ua.mideza.potioncontainer.Config;
import ua.mideza.potioncontainer.ModItems;

public final class CuriosCompat {
	/**
	 * The curio slot type the container is worn in; Curios' item tag of the same name lists it.
	 */
	private static final String SLOT_TYPE = "belt";

	private CuriosCompat() {
	}

	public static boolean isLoaded() {
		return ModList.get().isLoaded(CuriosApi.MODID);
	}

	public static boolean requiresEquippedContainer() {
		// The config flag only counts when Curios is present, so without Curios a worn container
		// is never required.
		return isLoaded() && Config.requireCurioEquipped;
	}

	public static ItemStack findEquippedContainer(LivingEntity entity) {
		if (!isLoaded()) {
			return ItemStack.EMPTY;
		}
		// Only the first matching curio is returned; an entity without a curios inventory, or with
		// no container in it, gets ItemStack.EMPTY.
		return CuriosApi.getCuriosInventory(entity)
				.flatMap(handler -> handler.findFirstCurio(ModItems.POTION_CONTAINER.get()))
				.map(SlotResult::stack)
				.orElse(ItemStack.EMPTY);
	}

	public static void enqueueImc(InterModEnqueueEvent event) {
		if (isLoaded()) {
			InterModComms.sendTo(CuriosApi.MODID, SlotTypeMessage.REGISTER_TYPE, () -> new SlotTypeMessage.Builder(SLOT_TYPE).build());
		}
	}
}
