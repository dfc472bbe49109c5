// Plain stand-in for Minecraft 1.21.1's Component: styled chat/GUI text (literal or translated) with siblings.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** A mutable copy with the same contents, style and siblings. */
    MutableComponent copy();

    /** The text as display-ready characters, each carrying the style it inherits from its parents. */
    FormattedCharSequence getVisualOrderText();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** Resolved through {@code Language} when read; {@code %s} and {@code %1$s} take the args. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
