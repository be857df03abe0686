package com.mojang.blaze3d.platform;

/**
 * Stand-in for Minecraft's game window: only its GUI-scaled size, which the stand-in client sets.
 */
public final class Window {
    private int guiScaledWidth;
    private int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        setGuiScaledSize(guiScaledWidth, guiScaledHeight);
    }

    public void setGuiScaledSize(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
