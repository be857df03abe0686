/*
 * Draws a textured horizontal health bar either in screen space through integer-pixel GUI blits or
 * in world space as custom quads submitted to a node collector. Both entry points follow the same
 * order: clamp the fill, derive a frame inset equal to one texel of the 120x6 texture scaled to
 * the bar size, draw the background over the inset content area, draw the fill layer cropped to
 * the filled fraction, then draw the frame over the full rectangle. The three texture identifiers
 * and the alpha-packing helpers are shared by both paths, and callers can use isTexturedStyle to
 * choose this renderer when the configured style is PIXEL.
 */
package com.velsavan.betterhealthbars.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velsavan.betterhealthbars.BetterHealthBars;
import com.velsavan.betterhealthbars.config.ClientConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

final class HealthBarStyleRenderer {
    /**
     * Texture size in texels; the GUI path passes it to blit as the atlas size, and the world path
     * divides by it to turn texel coordinates into UVs.
     */
    static final int TEXTURE_WIDTH = 120;
    static final int TEXTURE_HEIGHT = 6;

    private static final Identifier BACKGROUND_TEXTURE = texture("background");
    private static final Identifier FILL_TEXTURE = texture("fill");
    private static final Identifier FRAME_TEXTURE = texture("frame");

    private HealthBarStyleRenderer() {
    }

    static boolean isTexturedStyle() {
        return ClientConfig.barStyle() == ClientConfig.BarStyle.PIXEL;
    }

    static void drawGuiTexturedBar(
            GuiGraphicsExtractor guiGraphics,
            int x,
            int y,
            int width,
            int height,
            int filledWidth,
            int fillColor,
            float opacity,
            boolean drawFrame
    ) {
        if (width <= 0 || height <= 0) {
            return;
        }

        int clampedFill = Math.max(0, Math.min(width, filledWidth));
        float alpha = Math.max(0.0f, Math.min(1.0f, opacity));
        // Inset is one texel scaled to screen pixels, at least 1 pixel; e.g. width 240 gives
        // 240/120 = 2 and height 12 gives 12/6 = 2.
        int insetX = drawFrame ? Math.max(1, Math.round((float) width / TEXTURE_WIDTH)) : 0;
        int insetY = drawFrame ? Math.max(1, Math.round((float) height / TEXTURE_HEIGHT)) : 0;
        // If both insets would eat the whole bar (e.g. width 2 with insetX 1), the frame inset is
        // dropped so the content area never reaches zero or negative size.
        if (width <= insetX * 2 || height <= insetY * 2) {
            insetX = 0;
            insetY = 0;
        }

        int contentX = x + insetX;
        int contentY = y + insetY;
        int contentWidth = width - insetX * 2;
        int contentHeight = height - insetY * 2;
        // The ratio is taken against the full width and then applied to the content width, so the
        // fill keeps its proportion inside the frame: width 240, filled 120 gives ratio 0.5,
        // content 236, filled content 118.
        float fillRatio = (float) clampedFill / width;
        int contentFilledWidth = Math.round(contentWidth * fillRatio);
        // Background and fill sample the texture without its 1px border.
        drawGuiTextureLayer(guiGraphics, BACKGROUND_TEXTURE, contentX, contentY, contentWidth, contentHeight, 1.0f, 1.0f, 119.0f, 5.0f, withWhiteAlpha(alpha));

        if (contentFilledWidth > 0) {
            // The source right edge shrinks with the ratio so the fill texture is cropped rather
            // than squeezed; ratio 0.5 gives 1 + 59 = 60, a 59-texel source region.
            drawGuiTextureLayer(guiGraphics, FILL_TEXTURE, contentX, contentY, contentFilledWidth, contentHeight, 1.0f, 1.0f, 1.0f + 118.0f * fillRatio, 5.0f, withAlpha(fillColor, alpha));
        }

        if (drawFrame) {
            drawGuiTextureLayer(guiGraphics, FRAME_TEXTURE, x, y, width, height, 0.0f, 0.0f, TEXTURE_WIDTH, TEXTURE_HEIGHT, withWhiteAlpha(alpha));
        }
    }

    /**
     * World variant works in floats without rounding or the 1-pixel minimum; opacity is only
     * clamped inside withAlpha, and the three depth values offset each layer along z so
     * background, fill and frame stack in that order.
     */
    static void drawWorldTexturedBar(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            float x,
            float y,
            float width,
            float height,
            float filledWidth,
            int fillColor,
            float opacity,
            boolean drawFrame,
            int packedLight,
            float backgroundDepth,
            float fillDepth,
            float frameDepth
    ) {
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }

        float clampedFill = Math.max(0.0f, Math.min(width, filledWidth));
        // Inset is exactly one texel's share of the bar size, e.g. width 1.2 gives 0.01.
        float insetX = drawFrame ? width / TEXTURE_WIDTH : 0.0f;
        float insetY = drawFrame ? height / TEXTURE_HEIGHT : 0.0f;
        if (width <= insetX * 2.0f || height <= insetY * 2.0f) {
            insetX = 0.0f;
            insetY = 0.0f;
        }

        float contentX = x + insetX;
        float contentY = y + insetY;
        float contentWidth = width - insetX * 2.0f;
        float contentHeight = height - insetY * 2.0f;
        float fillRatio = clampedFill / width;
        float contentFilledWidth = contentWidth * fillRatio;
        // UVs are the same 1..119 by 1..5 texel border-free region as the GUI path, normalised by
        // the texture size.
        drawWorldTextureLayer(poseStack, submitNodeCollector, BACKGROUND_TEXTURE, contentX, contentY, contentWidth, contentHeight, 1.0f / TEXTURE_WIDTH, 1.0f / TEXTURE_HEIGHT, 119.0f / TEXTURE_WIDTH, 5.0f / TEXTURE_HEIGHT, withWhiteAlpha(opacity), packedLight, backgroundDepth);

        if (contentFilledWidth > 0.0f) {
            drawWorldTextureLayer(poseStack, submitNodeCollector, FILL_TEXTURE, contentX, contentY, contentFilledWidth, contentHeight, 1.0f / TEXTURE_WIDTH, 1.0f / TEXTURE_HEIGHT, (1.0f + 118.0f * fillRatio) / TEXTURE_WIDTH, 5.0f / TEXTURE_HEIGHT, withAlpha(fillColor, opacity), packedLight, fillDepth);
        }

        if (drawFrame) {
            // Frame samples the whole texture, so UVs run from 0 to 1.
            drawWorldTextureLayer(poseStack, submitNodeCollector, FRAME_TEXTURE, x, y, width, height, 0.0f, 0.0f, 1.0f, 1.0f, withWhiteAlpha(opacity), packedLight, frameDepth);
        }
    }

    private static void drawGuiTextureLayer(
            GuiGraphicsExtractor guiGraphics,
            Identifier texture,
            int x,
            int y,
            int width,
            int height,
            float sourceX0,
            float sourceY0,
            float sourceX1,
            float sourceY1,
            int color
    ) {
        // Skips empty rectangles and fully transparent layers; alpha sits in the top byte of the
        // ARGB color.
        if (width <= 0 || height <= 0 || (color >>> 24) == 0) {
            return;
        }

        // Source region size is rounded to whole texels, at least 1, and blit stretches that
        // region over width by height.
        int sourceWidth = Math.max(1, Math.round(sourceX1 - sourceX0));
        int sourceHeight = Math.max(1, Math.round(sourceY1 - sourceY0));
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, sourceX0, sourceY0, width, height, sourceWidth, sourceHeight, TEXTURE_WIDTH, TEXTURE_HEIGHT, color);
    }

    private static void drawWorldTextureLayer(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            Identifier texture,
            float x,
            float y,
            float width,
            float height,
            float minU,
            float minV,
            float maxU,
            float maxV,
            int color,
            int packedLight,
            float depth
    ) {
        // Push and pop confine the depth translation to this layer, so later layers and the
        // caller's pose are unaffected.
        poseStack.pushPose();
        poseStack.translate(0.0f, 0.0f, depth);
        submitNodeCollector.submitCustomGeometry(poseStack, RenderTypes.text(texture), (pose, consumer) ->
                addTexturedQuad(consumer, pose.pose(), x, y, x + width, y + height, minU, minV, maxU, maxV, color, packedLight));
        poseStack.popPose();
    }

    private static void addTexturedQuad(
            VertexConsumer consumer,
            Matrix4f pose,
            float left,
            float top,
            float right,
            float bottom,
            float minU,
            float minV,
            float maxU,
            float maxV,
            int color,
            int packedLight
    ) {
        // Corners go top-left, bottom-left, bottom-right, top-right with z 0, since depth comes
        // from the pose; each vertex carries the same color and light.
        consumer.addVertex(pose, left, top, 0.0f).setColor(color).setUv(minU, minV).setLight(packedLight);
        consumer.addVertex(pose, left, bottom, 0.0f).setColor(color).setUv(minU, maxV).setLight(packedLight);
        consumer.addVertex(pose, right, bottom, 0.0f).setColor(color).setUv(maxU, maxV).setLight(packedLight);
        consumer.addVertex(pose, right, top, 0.0f).setColor(color).setUv(maxU, minV).setLight(packedLight);
    }

    private static int withWhiteAlpha(float opacity) {
        return withAlpha(0xFFFFFF, opacity);
    }

    private static int withAlpha(int rgb, float opacity) {
        // Opacity maps to 0..255 and is clamped, so out-of-range values are safe to pass; e.g. 0.5
        // gives round(127.5) = 128, alpha 0x80.
        int alpha = Math.max(0, Math.min(255, Math.round(opacity * 255.0f)));
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }

    private static Identifier texture(String name) {
        // Textures are resolved under the mod's namespace in the health_bar GUI folder, e.g. fill
        // becomes textures/gui/health_bar/fill.png.
        return Identifier.fromNamespaceAndPath(BetterHealthBars.MODID, "textures/gui/health_bar/" + name + ".png");
    }
}
