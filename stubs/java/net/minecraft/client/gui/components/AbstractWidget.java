/*
 * Keeps a widget's box and label and passes clicks and drags to onClick and onDrag.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's widget: a box with a label that takes clicks and drags.
 */
public abstract class AbstractWidget {
    private int x;
    private int y;
    protected final int width;
    protected final int height;
    private Component message;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            guiGraphics.widget(getClass().getSimpleName(), message, x, y, width, height);
        }
    }

    /**
     * Unlike the game's widget, nothing is checked here (button, active state or position); each
     * call runs onClick and returns true.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        onClick(event.x(), event.y());
        return true;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        onDrag(event.x(), event.y());
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    protected void onDrag(double mouseX, double mouseY) {
    }
}
