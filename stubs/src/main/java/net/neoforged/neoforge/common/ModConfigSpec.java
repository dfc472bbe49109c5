// Plain stand-in for NeoForge 21.1's ModConfigSpec: typed, commented config entries kept in a night-config TOML config.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private ILoadedConfig loadedConfig;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    @Override
    public boolean isCorrect(UnmodifiableCommentedConfig config) {
        if (!corrected(config).equals(config)) {
            return false;
        }
        for (ConfigValue<?> value : values) {
            if (!Objects.equals(value.fullComment(), config.getComment(value.path))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void correct(CommentedConfig config) {
        CommentedConfig corrected = corrected(config);
        config.clear();
        config.clearComments();
        config.putAll(corrected);
        config.putAllComments(corrected);
    }

    @Override
    public void acceptConfig(ILoadedConfig config) {
        this.loadedConfig = config;
    }

    /** Writes the current values, with their comments, to the file they were loaded from. */
    public void save() {
        if (loadedConfig == null) {
            throw new IllegalStateException("Cannot save a config that has not been loaded");
        }
        loadedConfig.save();
    }

    /** The spec's entries in definition order: the source's value when valid, else the default. */
    private CommentedConfig corrected(UnmodifiableConfig source) {
        CommentedConfig result = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            Object current = source.get(value.path);
            result.set(value.path, value.isValid(current) ? current : value.defaultValue);
            String comment = value.fullComment();
            if (comment != null) {
                result.setComment(value.path, comment);
            }
        }
        return result;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(split(path), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (min > max || defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Bad range or default for " + path);
            }
            return add(new IntValue(split(path), defaultValue, takeComment(), min, max));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }

        private static List<String> split(String path) {
            return List.of(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The loaded value, or the default while the spec has no loaded config. */
        @Override
        public T get() {
            // NeoForge's ConfigValue.get throws when the config has not been loaded; this stub
            // returns the default instead.
            if (spec == null || spec.loadedConfig == null) {
                return defaultValue;
            }
            return spec.loadedConfig.config().get(path);
        }

        /** Changes the loaded config in memory; {@link ModConfigSpec#save()} writes it. */
        public void set(T value) {
            if (spec == null || spec.loadedConfig == null) {
                throw new IllegalStateException("Cannot set " + String.join(".", path) + " before the config is loaded");
            }
            spec.loadedConfig.config().set(path, value);
        }

        boolean isValid(Object value) {
            return defaultValue.getClass().isInstance(value);
        }

        String fullComment() {
            return comment;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean isValid(Object value) {
            return value instanceof Integer i && i >= min && i <= max;
        }

        @Override
        String fullComment() {
            String range = "Range: " + min + " ~ " + max;
            return super.fullComment() == null ? range : super.fullComment() + "\n" + range;
        }
    }
}
