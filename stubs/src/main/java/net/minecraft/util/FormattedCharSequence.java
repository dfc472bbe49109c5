// Plain stand-in for Minecraft 1.21.1's FormattedCharSequence: display-ready characters, each with its style.
package net.minecraft.util;

import java.util.Arrays;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = forward("", Style.EMPTY);

    /** Stand-in accessor: the characters in display order. */
    String text();

    /** Stand-in accessor: the style of the character at {@code index} of {@link #text()}. */
    Style styleAt(int index);

    static FormattedCharSequence forward(String text, Style style) {
        Style[] styles = new Style[text.length()];
        Arrays.fill(styles, style);
        return styled(text, styles);
    }

    /** Stand-in factory: {@code styles[i]} is the style of character i. */
    static FormattedCharSequence styled(String text, Style[] styles) {
        if (styles.length != text.length()) {
            throw new IllegalArgumentException("One style per character expected");
        }
        Style[] copy = styles.clone();
        return new FormattedCharSequence() {
            @Override
            public String text() {
                return text;
            }

            @Override
            public Style styleAt(int index) {
                return copy[index];
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }
}
