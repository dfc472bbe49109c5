// Plain stand-in for Minecraft 1.21.1's EditBox: a one-line text field with a length limit, a filter and a responder.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = Objects::nonNull;
    @Nullable
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Also cuts the current text down to the new limit. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            accept(value.substring(0, maxLength));
        }
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    /** Ignored when the filter rejects the text; cut to the max length otherwise. */
    public void setValue(String text) {
        if (filter.test(text)) {
            accept(text.length() > maxLength ? text.substring(0, maxLength) : text);
        }
    }

    /** While focused, a printable character is appended when the result fits the limit and passes the filter. */
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || codePoint < ' ' || codePoint == 127) {
            return false;
        }
        String result = value + codePoint;
        if (result.length() <= maxLength && filter.test(result)) {
            accept(result);
        }
        return true;
    }

    /** While focused, Backspace deletes the last character (when the filter allows the result). */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput() || keyCode != KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty() && filter.test(value.substring(0, value.length() - 1))) {
            accept(value.substring(0, value.length() - 1));
        }
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    public boolean canConsumeInput() {
        return visible && active && isFocused();
    }

    private void accept(String text) {
        value = text;
        if (responder != null) {
            responder.accept(text);
        }
    }

    /** Black box with a grey (white when focused) border, the text clipped inside, and '_' after it while focused. */
    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        guiGraphics.fill(x, y, x + width, y + height, 0xFF000000);
        guiGraphics.renderOutline(x, y, width, height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.enableScissor(x + 1, y + 1, x + width - 1, y + height - 1);
        int textY = y + (height - 8) / 2;
        int end = guiGraphics.drawString(font, value, x + 4, textY, active ? 0xE0E0E0 : 0x707070, true);
        if (isFocused()) {
            guiGraphics.drawString(font, "_", end, textY, 0xE0E0E0, true);
        }
        guiGraphics.disableScissor();
    }
}
