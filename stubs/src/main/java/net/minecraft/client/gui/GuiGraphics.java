// Plain stand-in for Minecraft 1.21.1's GuiGraphics: paints fills, text, item squares and panels into a GUI-scaled image.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.tooltip.BundleTooltip;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import org.jetbrains.annotations.Nullable;

public class GuiGraphics {
    private static final int PANEL = 0xFFC6C6C6;
    private static final int PANEL_EDGE = 0xFF555555;
    private static final int TOOLTIP_BACKGROUND = 0xF0100010;
    private static final int TOOLTIP_BORDER = 0x505000FF;
    private static final int TOOLTIP_SLOT = 0xFF8B8B8B;

    private final BufferedImage target;
    private final PoseStack pose = new PoseStack();
    // Device-pixel rectangles {x1, y1, x2, y2}; the top one clips every draw.
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** Stand-in constructor: {@code target} is the GUI-scaled window, one pixel per GUI unit. */
    public GuiGraphics(BufferedImage target) {
        this.target = target;
    }

    public PoseStack pose() {
        return pose;
    }

    public int guiWidth() {
        return target.getWidth();
    }

    public int guiHeight() {
        return target.getHeight();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fillDevice(toDeviceX(x1), toDeviceY(y1), toDeviceX(x2), toDeviceY(y2), color);
    }

    public void hLine(int x1, int x2, int y, int color) {
        fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void vLine(int x, int y1, int y2, int color) {
        fill(x, Math.min(y1, y2), x + 1, Math.max(y1, y2) + 1, color);
    }

    /** A 1 px frame along the inside of the rectangle. */
    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** No textures in the stand-in: the region is a light grey panel with a darker outline. */
    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
        fill(x, y, x + width, y + height, PANEL);
        renderOutline(x, y, width, height, PANEL_EDGE);
    }

    /** Clips later draws to the rectangle (through the pose), intersected with the enclosing scissor. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] area = {
                Math.min(toDeviceX(x1), toDeviceX(x2)), Math.min(toDeviceY(y1), toDeviceY(y2)),
                Math.max(toDeviceX(x1), toDeviceX(x2)), Math.max(toDeviceY(y1), toDeviceY(y2))};
        int[] outer = scissors.peek();
        if (outer != null) {
            area = new int[] {
                    Math.max(area[0], outer[0]), Math.max(area[1], outer[1]),
                    Math.min(area[2], outer[2]), Math.min(area[3], outer[3])};
        }
        scissors.push(area);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getVisualOrderText(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /**
     * Draws the glyphs at (x, y) (top of the 8 px glyph cell) and returns the x after the text. A
     * character's style colour replaces the colour's RGB; a colour without alpha bits is opaque; the
     * shadow is the colour at a quarter brightness, 1 px down and right.
     */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (dropShadow) {
            drawGlyphs(font, text, x + 1, y + 1, argb, true);
        }
        drawGlyphs(font, text, x, y, argb, false);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        FormattedCharSequence chars = text.getVisualOrderText();
        drawString(font, chars, centerX - font.width(chars) / 2, y, color);
    }

    private void drawGlyphs(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        String chars = text.text();
        for (int i = 0; i < chars.length(); i++) {
            Style style = text.styleAt(i);
            int rgb = style.getColor() != null ? style.getColor() : argb & 0xFFFFFF;
            if (shadow) {
                rgb = (rgb & 0xFCFCFC) >> 2;
            }
            int color = (argb & 0xFF000000) | rgb;
            int left = x + i * Font.CHAR_WIDTH;
            for (int row = 0; row < 8; row++) {
                int bits = font.glyphRow(chars.charAt(i), row);
                for (int column = 0; column < 5; column++) {
                    if ((bits & (0b10000 >> column)) != 0) {
                        glyphPixel(left + column, y + row, color);
                        if (style.isBold()) {
                            glyphPixel(left + column + 1, y + row, color);
                        }
                    }
                }
            }
        }
    }

    /** One glyph pixel through the pose; at least one device pixel, so down-scaled text stays visible. */
    private void glyphPixel(int x, int y, int color) {
        int x1 = toDeviceX(x);
        int y1 = toDeviceY(y);
        fillDevice(x1, y1, Math.max(x1 + 1, toDeviceX(x + 1)), Math.max(y1 + 1, toDeviceY(y + 1)), color);
    }

    /**
     * A 16x16 icon through the pose: a square in the potion's colour for stacks with potion contents,
     * else in a colour made from the item's registry id, with a 1 px darker border.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        int rgb = itemColor(stack);
        int border = (rgb >> 16 & 0xFF) * 3 / 5 << 16 | (rgb >> 8 & 0xFF) * 3 / 5 << 8 | (rgb & 0xFF) * 3 / 5;
        fill(x, y, x + 16, y + 16, 0xFF000000 | border);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
    }

    private static int itemColor(ItemStack stack) {
        PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
        if (potion != null) {
            return potion.getColor() & 0xFFFFFF;
        }
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        return Mth.hsvToRgb((id.hashCode() & 0xFFFF) / 65536.0F, 0.6F, 0.9F);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        renderItemDecorations(font, stack, x, y, null);
    }

    /** The count (or {@code text}) in white at the icon's bottom right, when the count is not 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String text) {
        if (stack.isEmpty() || text == null && stack.getCount() == 1) {
            return;
        }
        String label = text == null ? Integer.toString(stack.getCount()) : text;
        drawString(font, label, x + 17 - font.width(label), y + 9, 0xFFFFFF, true);
    }

    /**
     * A dark box right of and above the cursor (kept on screen) with the lines, the first one set
     * apart; a {@link BundleTooltip} image adds its items as a row of slots below the text.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
        List<ItemStack> items = new ArrayList<>();
        if (image.isPresent() && image.get() instanceof BundleTooltip bundle) {
            for (ItemStack item : bundle.contents().items()) {
                items.add(item);
            }
        }
        if (lines.isEmpty() && items.isEmpty()) {
            return;
        }
        int width = items.size() * 18;
        for (Component line : lines) {
            width = Math.max(width, font.width(line));
        }
        int textHeight = lines.isEmpty() ? 0 : 8 + (lines.size() - 1) * 10 + (lines.size() > 1 ? 2 : 0);
        int height = textHeight + (items.isEmpty() ? 0 : (lines.isEmpty() ? 0 : 4) + 18);
        int x = mouseX + 12;
        if (x + width + 4 > guiWidth()) {
            x = Math.max(4, mouseX - 16 - width);
        }
        int y = Mth.clamp(mouseY - 12, 4, Math.max(4, guiHeight() - height - 4));

        fill(x - 3, y - 3, x + width + 3, y + height + 3, TOOLTIP_BACKGROUND);
        renderOutline(x - 3, y - 3, width + 6, height + 6, TOOLTIP_BORDER);
        int lineY = y;
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, lineY, 0xFFFFFFFF, true);
            lineY += i == 0 ? 12 : 10;
        }
        int slotY = y + height - 18;
        for (int i = 0; i < items.size(); i++) {
            int slotX = x + i * 18;
            fill(slotX, slotY, slotX + 18, slotY + 18, TOOLTIP_SLOT);
            renderItem(items.get(i), slotX + 1, slotY + 1);
            renderItemDecorations(font, items.get(i), slotX + 1, slotY + 1);
        }
    }

    private int toDeviceX(double x) {
        return (int) Math.floor(pose.transformX(x) + 0.5);
    }

    private int toDeviceY(double y) {
        return (int) Math.floor(pose.transformY(y) + 0.5);
    }

    /** Alpha-blends the colour over the device rectangle, clipped to the image and the scissor. */
    private void fillDevice(int x1, int y1, int x2, int y2, int color) {
        int alpha = color >>> 24;
        if (alpha == 0) {
            return;
        }
        int left = Math.max(Math.min(x1, x2), 0);
        int top = Math.max(Math.min(y1, y2), 0);
        int right = Math.min(Math.max(x1, x2), target.getWidth());
        int bottom = Math.min(Math.max(y1, y2), target.getHeight());
        int[] scissor = scissors.peek();
        if (scissor != null) {
            left = Math.max(left, scissor[0]);
            top = Math.max(top, scissor[1]);
            right = Math.min(right, scissor[2]);
            bottom = Math.min(bottom, scissor[3]);
        }
        for (int py = top; py < bottom; py++) {
            for (int px = left; px < right; px++) {
                target.setRGB(px, py, alpha == 255 ? color : blend(color, target.getRGB(px, py)));
            }
        }
    }

    private static int blend(int src, int dst) {
        int a = src >>> 24;
        int outAlpha = a + (dst >>> 24) * (255 - a) / 255;
        int rgb = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int channel = ((src >> shift & 0xFF) * a + (dst >> shift & 0xFF) * (255 - a)) / 255;
            rgb |= channel << shift;
        }
        return outAlpha << 24 | rgb;
    }
}
