// Plain stand-in for NeoForge 21.1's LootModifierManager: loads the global loot modifiers from the classpath and runs them.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LootModifierManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootModifierManager.class);
    private static final String INDEX = "data/neoforge/loot_modifiers/global_loot_modifiers.json";

    private final Function<ResourceLocation, MapCodec<? extends IGlobalLootModifier>> codecs;
    private final Map<ResourceLocation, IGlobalLootModifier> modifiers = new LinkedHashMap<>();

    /** codecs gives the registered codec for a modifier type id, or null for an unknown type. */
    public LootModifierManager(Function<ResourceLocation, MapCodec<? extends IGlobalLootModifier>> codecs) {
        this.codecs = codecs;
    }

    /**
     * Reads every index file the class loader finds, in its order ("replace": true drops the
     * entries listed before), then decodes each listed modifier file. Broken files are logged and
     * skipped.
     */
    public void load(ClassLoader classLoader) {
        List<ResourceLocation> entries = new ArrayList<>();
        try {
            // NeoForge reads these index files from the loaded data packs on each reload; this
            // stub reads them through the class loader, so only files on the classpath count.
            for (URL index : Collections.list(classLoader.getResources(INDEX))) {
                try {
                    JsonObject json = readJson(index);
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        entries.clear();
                    }
                    for (JsonElement entry : json.getAsJsonArray("entries")) {
                        ResourceLocation id = ResourceLocation.parse(entry.getAsString());
                        if (!entries.contains(id)) {
                            entries.add(id);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    LOGGER.error("Skipping broken loot modifier index {}", index, e);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        modifiers.clear();
        for (ResourceLocation id : entries) {
            IGlobalLootModifier modifier = loadModifier(classLoader, id);
            if (modifier != null) {
                modifiers.put(id, modifier);
            }
        }
    }

    @Nullable
    private IGlobalLootModifier loadModifier(ClassLoader classLoader, ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json";
        URL file = classLoader.getResource(path);
        if (file == null) {
            LOGGER.error("Missing loot modifier file {} for {}", path, id);
            return null;
        }
        try {
            JsonObject json = readJson(file);
            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
            MapCodec<? extends IGlobalLootModifier> codec = codecs.apply(type);
            if (codec == null) {
                LOGGER.error("Unknown loot modifier type {} in {}", type, id);
                return null;
            }
            return codec.decode(json).resultOrPartial(error -> LOGGER.error("Could not decode loot modifier {}: {}", id, error)).orElse(null);
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Skipping broken loot modifier {}", id, e);
            return null;
        }
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The loaded modifiers, in the order the index files list them. */
    public Collection<IGlobalLootModifier> getAllLootMods() {
        return Collections.unmodifiableCollection(modifiers.values());
    }

    /** Runs every loaded modifier, in order, over the loot a table has generated. */
    public ObjectArrayList<ItemStack> modify(ResourceLocation tableId, ObjectArrayList<ItemStack> loot, RandomSource random) {
        LootContext context = new LootContext(tableId, random);
        for (IGlobalLootModifier modifier : modifiers.values()) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }
}
