package net.minecraft.util;

/**
 * Stand-in for Minecraft's math helpers.
 */
public final class Mth {
    private Mth() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }
}
