// Plain stand-in for NeoForge 21.1's ModList: which mod ids are installed (set by the launcher).
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public List<ModContainer> getSortedMods() {
        return List.copyOf(mods.values());
    }

    /** Launcher only: records an installed mod. */
    public void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }

    /** Launcher only: forgets every mod before a new start. */
    public void clear() {
        mods.clear();
    }
}
