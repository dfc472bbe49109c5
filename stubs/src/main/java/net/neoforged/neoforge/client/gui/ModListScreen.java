// Plain stand-in for NeoForge 21.1's ModListScreen: lists the loaded mods, with a Config button for each mod that offers a config screen.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

public class ModListScreen extends Screen {
    private static final int ROW_HEIGHT = 24;
    private final Screen parent;

    public ModListScreen(Screen parent) {
        super(Component.translatable("fml.menu.mods.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        List<ModContainer> mods = ModList.get().getSortedMods();
        for (int i = 0; i < mods.size(); i++) {
            ModContainer mod = mods.get(i);
            if (mod.getCustomExtension(IConfigScreenFactory.class).isPresent()) {
                // NeoForge's mod list shows one Config button for the selected mod; this stub
                // instead adds a button on each row whose mod offers a config screen.
                addRenderableWidget(Button.builder(Component.translatable("fml.menu.mods.config"), button -> openConfig(mod))
                        .bounds(width / 2 + 40, 30 + i * ROW_HEIGHT, 60, 20)
                        .build());
            }
        }
    }

    // Opens the mod's config screen with this list as its parent, as the Config button does.
    public boolean openConfig(ModContainer container) {
        return container.getCustomExtension(IConfigScreenFactory.class)
                .map(factory -> {
                    minecraft.setScreen(factory.createScreen(container, this));
                    return true;
                })
                .orElse(false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawString(font, title, width / 2 - font.width(title) / 2, 10, 0xFFFFFFFF, false);
        List<ModContainer> mods = ModList.get().getSortedMods();
        for (int i = 0; i < mods.size(); i++) {
            guiGraphics.drawString(font, mods.get(i).getModId(), width / 2 - 100, 36 + i * ROW_HEIGHT, 0xFFFFFFFF, false);
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
