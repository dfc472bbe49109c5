/*
 * Shows an untitled, non-pausing screen that draws no background and passes mouse and key input to
 * RadialInputHandler's static state. Each tick marks the handler active and refreshes hover. Left
 * press and release and right click return the handler's result. Escape closes the screen and then
 * deactivates the handler.
 */
package ua.mideza.potioncontainer.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

import org.lwjgl.glfw.GLFW;

import ua.mideza.potioncontainer.client.input.RadialInputHandler;

public final class RadialPotionScreen extends Screen {
    private final InteractionHand hand;
    
    
    public RadialPotionScreen(InteractionHand hand) {
        super(Component.empty());
        this.hand = hand;
    }
    
    
    @Override
    public boolean isPauseScreen() {
        return false;
    }
    
    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.render(gfx, mouseX, mouseY, partialTick);
    }
    
    /**
     * Left empty so no background is drawn behind the radial.
     */
    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) { }
    
    
    @Override
    public void tick() {
        // Set on every tick rather than once, so the flag is restored for as long as the screen
        // stays open.
        RadialInputHandler.setActive(true);
        RadialInputHandler.tickUpdateHover();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0)
            return RadialInputHandler.handleLeftPress();
        if (button == 1)
            return RadialInputHandler.handleRightClick();
        // Other buttons are reported as handled without doing anything.
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0)
            return RadialInputHandler.handleLeftRelease();
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().setScreen(null);
            
            // Cleared after closing, so that tick() does not set it back to true.
            RadialInputHandler.setActive(false);
            return true;
        }
        
        // Other keys are reported unhandled, and super.keyPressed is never called.
        return false;
    }
}
