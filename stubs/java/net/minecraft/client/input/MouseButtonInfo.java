package net.minecraft.client.input;

/**
 * Stand-in for Minecraft's mouse button info: 0 is the left button.
 */
public record MouseButtonInfo(int button, int modifiers) {
}
