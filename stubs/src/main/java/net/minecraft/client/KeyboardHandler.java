// Plain stand-in for Minecraft 1.21.1's KeyboardHandler: turns physical key presses and typed characters into events, screen input and key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // Stand-in input: the player presses a key (GLFW key code).
    public void pressKey(int key) {
        keyPress(key, GLFW.GLFW_PRESS);
    }

    // Stand-in input: the player releases a key (GLFW key code).
    public void releaseKey(int key) {
        keyPress(key, GLFW.GLFW_RELEASE);
    }

    // Stand-in input: the player types a character; only an open screen receives it.
    public void typeChar(char character) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            screen.charTyped(character, modifiers());
        }
    }

    private void keyPress(int key, int action) {
        InputConstants.setHeld(InputConstants.Type.KEYSYM.getOrCreate(key), action == GLFW.GLFW_PRESS);
        int modifiers = modifiers();
        InputConstants.Key mapped = InputConstants.getKey(key, 0);
        Screen screen = minecraft.screen;
        if (action == GLFW.GLFW_RELEASE) {
            KeyMapping.set(mapped, false);
        } else if (screen != null) {
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key, 0, modifiers)).isCanceled()) {
                screen.keyPressed(key, 0, modifiers);
            }
        } else {
            KeyMapping.set(mapped, true);
            KeyMapping.click(mapped);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, action, modifiers));
    }

    // The GLFW modifier bits for the shift, control and alt keys held right now.
    static int modifiers() {
        return (Screen.hasShiftDown() ? GLFW.GLFW_MOD_SHIFT : 0)
                | (Screen.hasControlDown() ? GLFW.GLFW_MOD_CONTROL : 0)
                | (Screen.hasAltDown() ? GLFW.GLFW_MOD_ALT : 0);
    }
}
