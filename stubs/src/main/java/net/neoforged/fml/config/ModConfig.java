// Plain stand-in for NeoForge 21.1's ModConfig: one mod's config file of one type, loaded from TOML with night-config.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String modId;
    private boolean loaded;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.modId = container.getModId();
    }

    public Type getType() {
        return type;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return modId + "-" + type.extension() + ".toml";
    }

    /**
     * Reads {@code <configDir>/<fileName>} into the spec, writing it first with the defaults when absent
     * and again when an entry had to be corrected, then posts Loading (first call) or Reloading on modBus.
     */
    public void load(Path configDir, IEventBus modBus) {
        // Every type, SERVER included, is read from the given directory here; NeoForge keeps
        // server configs in each world's serverconfig folder.
        Path file = configDir.resolve(getFileName());
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TomlFormat.instance().createParser().parse(file, config, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
        IConfigSpec.ILoadedConfig loadedConfig = new LoadedConfig(config, file);
        if (!spec.isCorrect(config)) {
            spec.correct(config);
            loadedConfig.save();
        }
        spec.acceptConfig(loadedConfig);
        // A second load call posts Reloading here; NeoForge posts Reloading when its file watcher
        // sees the file change.
        modBus.post(loaded ? new ModConfigEvent.Reloading(this) : new ModConfigEvent.Loading(this));
        loaded = true;
    }

    private record LoadedConfig(CommentedConfig config, Path file) implements IConfigSpec.ILoadedConfig {
        @Override
        public void save() {
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE_ATOMIC);
        }
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
