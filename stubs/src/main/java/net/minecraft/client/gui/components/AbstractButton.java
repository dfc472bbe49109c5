// Plain stand-in for Minecraft 1.21.1's AbstractButton: a clickable grey box with a centred label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    /** Enter, keypad Enter or Space press a focused active button. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!active || !visible || !isFocused() || keyCode != 257 && keyCode != 335 && keyCode != 32) {
            return false;
        }
        onPress();
        return true;
    }

    /** Grey box (lighter when hovered or focused, darker when inactive) with a white or grey label. */
    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        int face = !active ? 0xFF3C3C3C : isHoveredOrFocused() ? 0xFF8C8C8C : 0xFF6F6F6F;
        guiGraphics.fill(x, y, x + width, y + height, face);
        guiGraphics.renderOutline(x, y, width, height, isHoveredOrFocused() && active ? 0xFFFFFFFF : 0xFF000000);
        Font font = Minecraft.getInstance().font;
        guiGraphics.drawCenteredString(font, getMessage(), x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }
}
