package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stand-in for NeoForge's registered config: a spec with the file name it is bound to.
 */
public class ModConfig {
    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public enum Type {
        CLIENT
    }
}
