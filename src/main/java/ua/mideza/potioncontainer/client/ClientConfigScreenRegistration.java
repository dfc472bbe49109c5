package ua.mideza.potioncontainer.client;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import ua.mideza.potioncontainer.client.screen.PotionContainerConfigScreen;

/**
 * Client-only: lets the mod list open the config screen, with the mod list as its parent.
 */
public final class ClientConfigScreenRegistration {
    private ClientConfigScreenRegistration() {
    }

    public static void register(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, (container, parent) -> new PotionContainerConfigScreen(parent));
    }
}
