/*
 * Declares the menu type for PotionContainerMenu under the mod id, as a static holder that other
 * code reads once registration has run.
 */
package ua.mideza.potioncontainer;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import ua.mideza.potioncontainer.menu.PotionContainerMenu;

public final class ModMenus {
    /**
     * Entries exist only after this register is attached to the mod event bus; before that,
     * POTION_CONTAINER holds no value.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, PotionContainer.MODID);

    /**
     * Extended type, so the client-side constructor receives the buffer written in openMenu, which
     * is the hand.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PotionContainerMenu>> POTION_CONTAINER =
            MENUS.register("potion_container", () -> IMenuTypeExtension.create(PotionContainerMenu::new));

    private ModMenus() {
    }
}
