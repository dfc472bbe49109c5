// Plain stand-in for Minecraft 1.21.1's MouseHandler: the pointer position in raw window pixels, and mouse input turned into events, screen input and key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.xpos = minecraft.getWindow().getScreenWidth() / 2.0;
        this.ypos = minecraft.getWindow().getScreenHeight() / 2.0;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    // Stand-in: the pointer in GUI-scaled units, as screens see it.
    public double guiX() {
        Window window = minecraft.getWindow();
        return xpos * window.getGuiScaledWidth() / window.getScreenWidth();
    }

    public double guiY() {
        Window window = minecraft.getWindow();
        return ypos * window.getGuiScaledHeight() / window.getScreenHeight();
    }

    // Stand-in input: the player moves the pointer to raw window pixels (x, y).
    public void moveTo(double x, double y) {
        Window window = minecraft.getWindow();
        double dragX = (x - xpos) * window.getGuiScaledWidth() / window.getScreenWidth();
        double dragY = (y - ypos) * window.getGuiScaledHeight() / window.getScreenHeight();
        xpos = x;
        ypos = y;
        Screen screen = minecraft.screen;
        if (screen != null && activeButton != -1) {
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseDragged.Pre(screen, guiX(), guiY(), activeButton, dragX, dragY)).isCanceled()) {
                screen.mouseDragged(guiX(), guiY(), activeButton, dragX, dragY);
            }
        }
    }

    // Stand-in input: the player presses a mouse button (GLFW button number: 0 left, 1 right, 2 middle).
    public void pressButton(int button) {
        onPress(button, GLFW.GLFW_PRESS);
    }

    // Stand-in input: the player releases a mouse button.
    public void releaseButton(int button) {
        onPress(button, GLFW.GLFW_RELEASE);
    }

    // Stand-in input: the player turns the wheel; positive is away from the player (up).
    public void scroll(double deltaY) {
        Screen screen = minecraft.screen;
        if (screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, guiX(), guiY(), 0, deltaY)).isCanceled()) {
            screen.mouseScrolled(guiX(), guiY(), 0, deltaY);
        }
    }

    private void onPress(int button, int action) {
        boolean press = action == GLFW.GLFW_PRESS;
        InputConstants.setHeld(InputConstants.Type.MOUSE.getOrCreate(button), press);
        activeButton = press ? button : -1;
        int modifiers = KeyboardHandler.modifiers();
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, modifiers)).isCanceled()) {
            return;
        }
        Screen screen = minecraft.screen;
        if (screen == null) {
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(key, press);
            if (press) {
                KeyMapping.click(key);
            }
        } else if (press) {
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, guiX(), guiY(), button)).isCanceled()) {
                screen.mouseClicked(guiX(), guiY(), button);
            }
        } else if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(screen, guiX(), guiY(), button)).isCanceled()) {
            screen.mouseReleased(guiX(), guiY(), button);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, modifiers));
    }
}
