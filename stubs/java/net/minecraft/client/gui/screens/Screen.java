/*
 * Holds a screen's size and widget list, rebuilt by each init, and sends clicks and drags to the
 * first visible widget under the mouse.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's screen: laid out by init on open and on resize, with its widgets
 * drawn in order and mouse input passed to the visible widget under the mouse.
 */
public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        extractBlurredBackground(guiGraphics);
        extractMenuBackground(guiGraphics);
    }

    protected void extractBlurredBackground(GuiGraphicsExtractor guiGraphics) {
        guiGraphics.fill(0, 0, width, height, 0x40000000);
    }

    protected void extractMenuBackground(GuiGraphicsExtractor guiGraphics) {
        guiGraphics.fill(0, 0, width, height, 0xC0101010);
    }

    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : renderables) {
            widget.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    private AbstractWidget widgetAt(double mouseX, double mouseY) {
        for (AbstractWidget widget : renderables) {
            if (widget.isMouseOver(mouseX, mouseY)) {
                return widget;
            }
        }
        return null;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        AbstractWidget widget = widgetAt(event.x(), event.y());
        return widget != null && widget.mouseClicked(event, doubleClick);
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        AbstractWidget widget = widgetAt(event.x(), event.y());
        return widget != null && widget.mouseDragged(event, dragX, dragY);
    }

    /**
     * Release and scroll reach no widget and return false here, where the game's screen passes
     * them to its children.
     */
    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }
}
