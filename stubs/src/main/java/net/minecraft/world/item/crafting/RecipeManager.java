// Plain stand-in for Minecraft 1.21.1's RecipeManager: the recipe files on the classpath, decoded through
// the registered serializers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
    public static final RecipeManager INSTANCE = new RecipeManager();
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /** Stand-in only: reads every data/<namespace>/recipe/*.json in the classpath folders. */
    public void load(ClassLoader loader) throws IOException, URISyntaxException {
        recipes.clear();
        for (URL root : Collections.list(loader.getResources("data"))) {
            // Folders inside jars are skipped, so recipes packed in a jar are not loaded, whereas
            // vanilla's reload reads every data pack.
            if (!"file".equals(root.getProtocol())) {
                continue;
            }
            try (Stream<Path> files = Files.walk(Path.of(root.toURI()))) {
                for (Path file : files.filter(path -> path.getParent().getFileName().toString().equals("recipe")
                        && path.toString().endsWith(".json")).sorted().toList()) {
                    String name = file.getFileName().toString();
                    String namespace = file.getParent().getParent().getFileName().toString();
                    read(ResourceLocation.fromNamespaceAndPath(namespace, name.substring(0, name.length() - 5)), file);
                }
            }
        }
    }

    private void read(ResourceLocation id, Path file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (serializer == null) {
                // Throwing here ends the whole load, whereas vanilla logs the bad recipe and goes
                // on with the rest.
                throw new IOException("Unknown recipe type in " + id + ": " + json.get("type"));
            }
            MapCodec<? extends Recipe<?>> codec = serializer.codec();
            recipes.add(new RecipeHolder<>(id, codec.decode(json).getOrThrow()));
        }
    }

    public List<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
