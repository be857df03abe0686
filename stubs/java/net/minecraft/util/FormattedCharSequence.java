package net.minecraft.util;

/**
 * Stand-in for Minecraft's laid-out text: just its plain string.
 */
@FunctionalInterface
public interface FormattedCharSequence {
    String getString();
}
