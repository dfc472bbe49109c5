package ua.mideza.potioncontainer;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.fml.loading.StandInLauncher;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the mod through the stand-in launcher, in a fresh world, and drives it as a player would:
 * keys, mouse and ticks on the client, with the server answering in the same JVM.
 */
final class Game {
    final StandInLauncher launcher;
    final MinecraftServer server;
    final ServerPlayer player;
    final LocalPlayer client;
    final Minecraft mc = Minecraft.getInstance();

    private Game(StandInLauncher launcher) {
        this.launcher = launcher;
        this.server = launcher.newWorld();
        this.player = server.getPlayer();
        this.client = server.getClientPlayer();
    }

    static Game start() {
        return start(false);
    }

    /** The mod loads once per JVM (surefire gives each test class its own); each call makes a new world. */
    static Game start(boolean curios) {
        try {
            return new Game(StandInLauncher.load(Path.of(curios ? "curios" : "plain"), curios));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static ItemStack potion(Holder<Potion> potion) {
        return potion(Items.POTION, potion);
    }

    static ItemStack potion(Item bottle, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(bottle);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    /** A container holding the given potion stacks, each in the first slot that takes it. */
    static ItemStack container(ItemStack... potions) {
        ItemStack container = new ItemStack(ModItems.POTION_CONTAINER.get());
        for (ItemStack potion : potions) {
            for (int slot = 0; slot < PotionSlotStorage.getVisibleSlotCount() && !potion.isEmpty(); slot++) {
                PotionSlotStorage.addPotionToSlot(container, slot, potion);
            }
        }
        return container;
    }

    /** Puts a stack into a server inventory slot; the client sees it after the sync. */
    void give(int slot, ItemStack stack) {
        player.getInventory().setItem(slot, stack);
        server.syncToClient();
    }

    void tick(int ticks) {
        launcher.tick(ticks);
    }

    void press(int key) {
        mc.keyboardHandler.pressKey(key);
    }

    void release(int key) {
        mc.keyboardHandler.releaseKey(key);
    }

    void tap(int key) {
        press(key);
        release(key);
    }

    /** Moves the mouse to a point of the GUI-scaled window. */
    void mouseTo(double guiX, double guiY) {
        mc.mouseHandler.moveTo(guiX * mc.getWindow().getGuiScale(), guiY * mc.getWindow().getGuiScale());
    }

    void click(double guiX, double guiY, int button) {
        mouseTo(guiX, guiY);
        mc.mouseHandler.pressButton(button);
        mc.mouseHandler.releaseButton(button);
    }

    /** Right-click in the world: the use key, handled on the next client tick. */
    void useItem() {
        mc.mouseHandler.pressButton(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        mc.mouseHandler.releaseButton(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        tick(1);
    }

    /** Use while sneaking: shift is held over a tick so both sides see the player sneak. */
    void sneakUseItem() {
        press(GLFW.GLFW_KEY_LEFT_SHIFT);
        tick(1);
        useItem();
        release(GLFW.GLFW_KEY_LEFT_SHIFT);
    }
}
