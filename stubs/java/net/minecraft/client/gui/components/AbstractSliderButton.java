package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's slider: a click or drag sets value (0..1) from the mouse x across
 * its width, then applies it and updates the label.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        double newValue = Math.max(0.0D, Math.min(1.0D, (mouseX - getX()) / width));
        if (newValue != value) {
            value = newValue;
            applyValue();
        }
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
