package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for Minecraft's text component: literal or translated text with appended parts.
 */
public interface Component {
    String getString();

    MutableComponent copy();

    default FormattedCharSequence getVisualOrderText() {
        return this::getString;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
