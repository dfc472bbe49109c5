// Plain stand-in for Minecraft 1.21.1's Style: an immutable text colour plus bold/italic flags.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null);

    @Nullable
    private final Integer color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;

    private Style(@Nullable Integer color, @Nullable Boolean bold, @Nullable Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** The colour as 0xRRGGBB, or null when the style sets none (the drawing colour is used then). */
    @Nullable
    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return italic == Boolean.TRUE;
    }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    public Style withColor(@Nullable ChatFormatting formatting) {
        return new Style(formatting == null ? null : formatting.getColor(), bold, italic);
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, bold, italic);
    }

    public Style withBold(@Nullable Boolean bold) {
        return new Style(color, bold, italic);
    }

    public Style withItalic(@Nullable Boolean italic) {
        return new Style(color, bold, italic);
    }

    /** A colour replaces the colour, BOLD/ITALIC switch their flag on, RESET clears everything. */
    public Style applyFormat(ChatFormatting formatting) {
        return switch (formatting) {
            case RESET -> EMPTY;
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            default -> withColor(formatting);
        };
    }

    /** This style on top of a parent's: every property this one leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) {
            return parent;
        }
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style other && Objects.equals(color, other.color)
                && Objects.equals(bold, other.bold) && Objects.equals(italic, other.italic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}";
    }
}
