package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's language table: the English lang files of the namespaces loaded.
 */
public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    private Language() {
    }

    /**
     * Only en_us files are read, straight from the classpath, and every copy found is merged in;
     * the game loads the player's chosen language through its resource packs.
     */
    public static void load(String namespace) {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> STRINGS.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String translate(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
