/*
 * Packs and mixes 0xRRGGBB colors: blend interpolates each channel, lighten and darken blend
 * toward white or black, and the bar color is either a time-driven hue cycle or the configured
 * preset.
 */
package com.velsavan.betterhealthbars.client.util;

import com.velsavan.betterhealthbars.config.ClientConfig;

import java.awt.Color;

public final class ColorHelper {
    private ColorHelper() {
    }

    public static int withAlpha(int rgb, float alpha) {
        // An alpha of 0.5 becomes 128, and values outside 0 to 1 are clamped. Any alpha bits
        // already in rgb are dropped before the new alpha is added.
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255f)));
        return (a << 24) | (rgb & 0x00FFFFFF);
    }

    public static int blend(int fromRgb, int toRgb, float amount) {
        float clampedAmount = Math.max(0f, Math.min(1f, amount));

        int fromRed = (fromRgb >> 16) & 0xFF;
        int fromGreen = (fromRgb >> 8) & 0xFF;
        int fromBlue = fromRgb & 0xFF;

        int toRed = (toRgb >> 16) & 0xFF;
        int toGreen = (toRgb >> 8) & 0xFF;
        int toBlue = toRgb & 0xFF;

        int red = Math.round(fromRed + (toRed - fromRed) * clampedAmount);
        int green = Math.round(fromGreen + (toGreen - fromGreen) * clampedAmount);
        int blue = Math.round(fromBlue + (toBlue - fromBlue) * clampedAmount);

        return (red << 16) | (green << 8) | blue;
    }

    public static int lighten(int rgb, float amount) {
        return blend(rgb, 0xFFFFFF, amount);
    }

    public static int darken(int rgb, float amount) {
        return blend(rgb, 0x000000, amount);
    }

    public static int currentBarColor(long animationTime) {
        if (ClientConfig.rgbEnabled()) {
            // At the default speed of 0.21, the hue wraps back to 0 every 1/(0.0025*0.21) units of
            // animationTime, which is about 1905.
            float hue = (float) ((animationTime * 0.0025D * ClientConfig.rgbSpeed()) % 1D);
            return Color.HSBtoRGB(hue, 1f, 1f) & 0x00FFFFFF;
        }
        return ClientConfig.presetColor().rgb();
    }
}
