// Plain stand-in for Minecraft 1.21.1's Minecraft: the one client, with its window, input, options, screen, client ticks and GUI frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    private final Window window = new Window();
    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler;
    public final KeyboardHandler keyboardHandler;
    // The GUI layers in drawing order: the vanilla ones, then those mods add through RegisterGuiLayersEvent.
    private final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;

    // Stand-in: the launcher makes the client once; the newest instance is the one getInstance returns.
    public Minecraft() {
        instance = this;
        this.mouseHandler = new MouseHandler(this);
        this.keyboardHandler = new KeyboardHandler(this);
        guiLayers.put(VanillaGuiLayers.CROSSHAIR, (graphics, deltaTracker) -> renderCrosshair(graphics));
        guiLayers.put(VanillaGuiLayers.HOTBAR, (graphics, deltaTracker) -> renderHotbar(graphics));
    }

    public static Minecraft getInstance() {
        return instance == null ? new Minecraft() : instance;
    }

    public Window getWindow() {
        return window;
    }

    // Stand-in: the layer list RegisterGuiLayersEvent edits.
    public Map<ResourceLocation, LayeredDraw.Layer> getGuiLayers() {
        return guiLayers;
    }

    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null) {
            old.removed();
        }
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    // One client tick: the tick events around the screen's tick and, with no screen open, the vanilla key bindings.
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) {
            screen.tick();
        }
        if (screen == null && player != null) {
            handleKeybinds();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void handleKeybinds() {
        for (int i = 0; i < 9; i++) {
            while (options.keyHotbarSlots[i].consumeClick()) {
                player.getInventory().selected = i;
            }
        }
        while (options.keyInventory.consumeClick()) {
            setScreen(new InventoryScreen(player));
        }
        while (options.keyAttack.consumeClick()) {
            // Nothing to hit in the stand-in world: the click is used up.
        }
        while (options.keyUse.consumeClick()) {
            startUseItem();
        }
    }

    private void startUseItem() {
        for (InteractionHand hand : new InteractionHand[] {InteractionHand.MAIN_HAND, InteractionHand.OFF_HAND}) {
            if (!player.getItemInHand(hand).isEmpty() && gameMode.useItem(player, hand).consumesAction()) {
                return;
            }
        }
    }

    // Stand-in: draws one frame of the GUI-scaled window: a plain backdrop for the world, the GUI layers, then the screen.
    public BufferedImage renderFrame() {
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, width, height, 0xFF6B8CB5);
        for (LayeredDraw.Layer layer : guiLayers.values()) {
            layer.render(graphics, DeltaTracker.ONE);
        }
        if (screen != null) {
            screen.render(graphics, (int) mouseHandler.guiX(), (int) mouseHandler.guiY(), DeltaTracker.ONE.getGameTimeDeltaPartialTick(false));
        }
        return image;
    }

    // Stand-in: writes renderFrame() as a PNG file.
    public void saveFrame(Path path) throws IOException {
        if (path.getParent() != null) {
            Files.createDirectories(path.getParent());
        }
        ImageIO.write(renderFrame(), "png", path.toFile());
    }

    private void renderCrosshair(GuiGraphics graphics) {
        int x = window.getGuiScaledWidth() / 2;
        int y = window.getGuiScaledHeight() / 2;
        graphics.fill(x - 4, y, x + 5, y + 1, 0xFFFFFFFF);
        graphics.fill(x, y - 4, x + 1, y + 5, 0xFFFFFFFF);
    }

    // Nine slots centred at the bottom with the selected one outlined, and the offhand slot to their left.
    private void renderHotbar(GuiGraphics graphics) {
        if (player == null) {
            return;
        }
        Inventory inventory = player.getInventory();
        int left = window.getGuiScaledWidth() / 2 - 91;
        int top = window.getGuiScaledHeight() - 22;
        graphics.fill(left, top, left + 182, top + 22, 0xC0202020);
        for (int i = 0; i < 9; i++) {
            renderHotbarSlot(graphics, inventory.getItem(i), left + 3 + i * 20, top + 3);
        }
        int selected = left + inventory.selected * 20;
        graphics.renderOutline(selected, top, 22, 22, 0xFFFFFFFF);
        ItemStack offhand = player.getOffhandItem();
        if (!offhand.isEmpty()) {
            graphics.fill(left - 29, top, left - 7, top + 22, 0xC0202020);
            renderHotbarSlot(graphics, offhand, left - 26, top + 3);
        }
    }

    private void renderHotbarSlot(GuiGraphics graphics, ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            graphics.renderItem(stack, x, y);
            graphics.renderItemDecorations(font, stack, x, y);
        }
    }
}
