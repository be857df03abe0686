package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's text style: only the colour.
 */
public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) {
        return new Style(rgb);
    }
}
