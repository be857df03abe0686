package net.minecraft.client.gui.render.state.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;

/**
 * Stand-in for Minecraft's picture-in-picture state: a GUI box drawn by its own renderer.
 */
public interface PictureInPictureRenderState {
    int x0();

    int y0();

    int x1();

    int y1();

    float scale();

    ScreenRectangle scissorArea();

    /**
     * The box cut by the scissor area, or null when nothing of it is left.
     */
    default ScreenRectangle bounds() {
        ScreenRectangle box = new ScreenRectangle(x0(), y0(), x1() - x0(), y1() - y0());
        return scissorArea() == null ? box : box.intersection(scissorArea());
    }
}
