// Plain stand-in for Minecraft 1.21.1's MutableComponent: a literal or translatable text with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;
import org.jetbrains.annotations.Nullable;

/**
 * Holds either a literal string or a translation key with args, plus a style and a list of
 * siblings; getString and getVisualOrderText walk that tree depth first, each sibling inheriting
 * its parent's merged style.
 */
public class MutableComponent implements Component {
    @Nullable
    private final String literal;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /** Merges {@code style} over the current style. */
    public MutableComponent withStyle(Style style) {
        return setStyle(style.applyTo(this.style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Style result = style;
        for (ChatFormatting format : formats) {
            result = result.applyFormat(format);
        }
        return setStyle(result);
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        collect(this, text, new ArrayList<>(), Style.EMPTY);
        return text.toString();
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        StringBuilder text = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        collect(this, text, styles, Style.EMPTY);
        // Characters stay in logical order here, while the real method goes through
        // Language.getVisualOrder, which can reorder right-to-left text.
        return FormattedCharSequence.styled(text.toString(), styles.toArray(new Style[0]));
    }

    /** Appends the component's characters (contents, then siblings) and one style per character. */
    private static void collect(Component component, StringBuilder text, List<Style> styles, Style parent) {
        Style own = component.getStyle().applyTo(parent);
        if (!(component instanceof MutableComponent mutable)) {
            add(component.getString(), own, text, styles);
            return;
        }
        if (mutable.key == null) {
            add(mutable.literal, own, text, styles);
        } else {
            mutable.collectTranslation(own, text, styles);
        }
        for (Component sibling : mutable.siblings) {
            collect(sibling, text, styles, own);
        }
    }

    /** Formats the translated pattern: {@code %s} takes the next arg, {@code %N$s} arg N, {@code %%} is a percent sign. */
    private void collectTranslation(Style own, StringBuilder text, List<Style> styles) {
        String pattern = Language.getInstance().getOrDefault(key);
        int nextArg = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int end = i + 1;
            int argIndex = -1;
            if (c == '%' && end < pattern.length()) {
                int digits = end;
                while (digits < pattern.length() && Character.isDigit(pattern.charAt(digits))) {
                    digits++;
                }
                if (pattern.charAt(end) == '%') {
                    end++;
                } else if (pattern.charAt(end) == 's') {
                    argIndex = nextArg++;
                    end++;
                } else if (digits > end && pattern.startsWith("$s", digits)) {
                    argIndex = Integer.parseInt(pattern.substring(end, digits)) - 1;
                    end = digits + 2;
                } else {
                    end = i + 1;
                }
            }
            if (argIndex >= 0) {
                addArg(argIndex, own, text, styles);
            } else {
                add(String.valueOf(c), own, text, styles);
            }
            i = end;
        }
    }

    private void addArg(int index, Style own, StringBuilder text, List<Style> styles) {
        if (index >= args.length) {
            return;
        }
        Object arg = args[index];
        if (arg instanceof Component component) {
            collect(component, text, styles, own);
        } else {
            add(String.valueOf(arg), own, text, styles);
        }
    }

    private static void add(String part, Style style, StringBuilder text, List<Style> styles) {
        text.append(part);
        for (int i = 0; i < part.length(); i++) {
            styles.add(style);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && Objects.equals(literal, other.literal) && Objects.equals(key, other.key)
                && Arrays.equals(args, other.args) && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return (key == null ? "literal{" + literal : "translation{key='" + key + "', args=" + Arrays.toString(args))
                + "}" + (style.isEmpty() ? "" : ", style=" + style) + (siblings.isEmpty() ? "" : ", siblings=" + siblings);
    }
}
