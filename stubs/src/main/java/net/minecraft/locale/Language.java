// Plain stand-in for Minecraft 1.21.1's Language: en_us translations merged from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Language {
    private static final String LANG_FILE = "lang/en_us.json";
    private static Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    /** Loaded once, on first use. */
    public static synchronized Language getInstance() {
        if (instance == null) {
            // Always English here, unlike the Minecraft client, which injects the language the
            // player selects.
            instance = new Language(loadAll(Language.class.getClassLoader()));
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    /** Lists each classpath root's assets folder (a directory or a jar) and reads every namespace's en_us.json. */
    private static Map<String, String> loadAll(ClassLoader loader) {
        Map<String, String> translations = new HashMap<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    loadFromJar(root, translations);
                } else if (root.getProtocol().equals("file")) {
                    loadFromDirectory(Path.of(root.toURI()), translations);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return translations;
    }

    private static void loadFromDirectory(Path assets, Map<String, String> translations) throws IOException {
        List<Path> namespaces;
        try (Stream<Path> children = Files.list(assets)) {
            namespaces = children.sorted().toList();
        }
        for (Path namespace : namespaces) {
            Path file = namespace.resolve(LANG_FILE);
            if (Files.isRegularFile(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    read(in, translations);
                }
            }
        }
    }

    private static void loadFromJar(URL root, Map<String, String> translations) throws IOException {
        JarURLConnection connection = (JarURLConnection) root.openConnection();
        connection.setUseCaches(false);
        try (JarFile jar = connection.getJarFile()) {
            for (JarEntry entry : jar.stream().sorted((a, b) -> a.getName().compareTo(b.getName())).toList()) {
                if (entry.getName().matches("assets/[^/]+/" + LANG_FILE)) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        read(in, translations);
                    }
                }
            }
        }
    }

    private static void read(InputStream in, Map<String, String> translations) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                // Stores each value as written, unlike Minecraft, which rewrites %d and %f style
                // format codes to %s while loading.
                translations.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }
}
