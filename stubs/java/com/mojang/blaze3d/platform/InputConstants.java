package com.mojang.blaze3d.platform;

/**
 * Stand-in for Minecraft's input constants: only the key types a key mapping names.
 */
public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
