package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stand-in for NeoForge's mod container: the configs and extension points a mod registers.
 */
public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /**
     * The config is only recorded here; the loader in the game also loads it from its file and
     * saves it.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }

    public <T> void registerExtensionPoint(Class<T> type, T extension) {
        extensionPoints.put(type, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> type) {
        return Optional.ofNullable(type.cast(extensionPoints.get(type)));
    }
}
