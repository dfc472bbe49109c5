// Plain stand-in for Minecraft 1.21.1's CycleButton: a button that steps through a list of values on each press.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component caption;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final boolean displayOnlyValue;
    private final OnValueChange<T> onValueChange;
    private int index;
    private T value;

    CycleButton(int x, int y, int width, int height, Component caption, List<T> values, int index,
            Function<T, Component> valueStringifier, boolean displayOnlyValue, OnValueChange<T> onValueChange) {
        super(x, y, width, height, caption);
        this.caption = caption;
        this.values = values;
        this.valueStringifier = valueStringifier;
        this.displayOnlyValue = displayOnlyValue;
        this.onValueChange = onValueChange;
        this.index = index;
        this.value = values.get(index);
        setMessage(createLabel(value));
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier) {
        return new Builder<>(valueStringifier);
    }

    /** true/false labelled with the translated "options.on"/"options.off". */
    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<Boolean>(on -> Component.translatable(on ? "options.on" : "options.off"))
                .withValues(true, false)
                .withInitialValue(initialValue);
    }

    /** Moves to the next value (wrapping) and reports it. */
    @Override
    public void onPress() {
        // This stub always steps forward, even with Shift held, while Minecraft's CycleButton
        // steps back on Shift. Mouse scrolling does not cycle values here as it does in Minecraft.
        index = (index + 1) % values.size();
        value = values.get(index);
        setMessage(createLabel(value));
        onValueChange.onValueChange(this, value);
    }

    public T getValue() {
        return value;
    }

    /** Shows the value without reporting it. */
    public void setValue(T value) {
        int found = values.indexOf(value);
        if (found >= 0) {
            index = found;
        }
        this.value = value;
        setMessage(createLabel(value));
    }

    private Component createLabel(T value) {
        Component valueText = valueStringifier.apply(value);
        return displayOnlyValue ? valueText : Component.translatable("options.generic_value", caption, valueText);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> cycleButton, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;
        private boolean displayOnlyValue;

        public Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withInitialValue(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public Builder<T> displayOnlyValue() {
            this.displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component caption) {
            return create(x, y, width, height, caption, (button, value) -> {
            });
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
            if (values.isEmpty()) {
                throw new IllegalStateException("No values for cycle button");
            }
            int index = Math.max(0, values.indexOf(initialValue));
            return new CycleButton<>(x, y, width, height, caption, values, index, valueStringifier, displayOnlyValue, onValueChange);
        }
    }
}
