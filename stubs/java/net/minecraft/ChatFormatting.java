package net.minecraft;

/**
 * Stand-in for Minecraft's chat formatting codes: only the colours the mod names.
 */
public enum ChatFormatting {
    GREEN(0x55FF55),
    RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
