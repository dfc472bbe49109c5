// Plain stand-in for NeoForge 21.1's IConfigSpec: what a config file's spec checks, corrects and holds once loaded.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;

public interface IConfigSpec {
    /** True when the config holds exactly the spec's entries, each valid, with the spec's comments. */
    boolean isCorrect(UnmodifiableCommentedConfig config);

    /** Replaces missing or invalid entries by their defaults, drops unknown ones and restores the comments. */
    void correct(CommentedConfig config);

    /** Called with the config read from the file; the spec reads and writes its values through it. */
    void acceptConfig(ILoadedConfig config);

    interface ILoadedConfig {
        CommentedConfig config();

        void save();
    }
}
