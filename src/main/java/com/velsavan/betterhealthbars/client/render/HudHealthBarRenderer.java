/*
 * Draws a health-bar panel: a square entity preview on the left and, to its right, a column
 * holding an optional name, the bar and an optional value line. Each public entry point computes
 * opacity as config opacity times alpha, builds a Layout from the configured UI scale and passes
 * everything to renderPreviewWithLayout, which draws every element at an offset from the given
 * top-left corner. The in-game HUD uses the target's own max health and wall-clock time for the
 * bar colour, while menu previews pass both explicitly. The responsive variant picks the largest
 * scale that fits a given area and centres the panel in it.
 */
package com.velsavan.betterhealthbars.client.render;

import com.mojang.math.Axis;
import com.velsavan.betterhealthbars.client.animation.AnimationHelper;
import com.velsavan.betterhealthbars.client.render.pip.FadingEntityRenderState;
import com.velsavan.betterhealthbars.client.util.ColorHelper;
import com.velsavan.betterhealthbars.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class HudHealthBarRenderer {
    private static final int BASE_BAR_WIDTH = 120;
    private static final int BASE_BAR_HEIGHT = 10;
    private static final int BASE_PREVIEW_BOX = 58;
    private static final int BASE_PREVIEW_GAP = 4;
    private static final int BASE_VALUE_GAP = 3;
    private static final int BASE_NAME_GAP = 3;
    private static final int OUTLINE_THICKNESS = 1;
    /**
     * Name text is drawn at this fraction of the UI scale, and buildLayout reserves name height
     * with the same factor so the two agree.
     */
    private static final float HUD_NAME_TEXT_SCALE = 0.72f;
    private static final float PREVIEW_BOX_PADDING = 1.0F;
    private static final float PREVIEW_Y_OFFSET = 0.01F;
    private static final float PREVIEW_REFERENCE_HEIGHT = 1.8F;
    /**
     * Preferred preview scale makes an entity of the reference height fill 84% of the usable box
     * height.
     */
    private static final float PREVIEW_REFERENCE_FILL = 0.84F;
    private static final float PREVIEW_HEIGHT_MARGIN = 1.04F;
    private static final float PREVIEW_WIDTH_MARGIN = 1.06F;
    private static final float PREVIEW_LARGE_MOB_MARGIN_BONUS = 0.08F;
    private static final float PREVIEW_VERTICAL_CENTER = 0.5F;
    /**
     * Multiplied by 20 into degrees, so ordinary mobs turn -8.4 degrees and large mobs -1 degree.
     */
    private static final float PREVIEW_YAW_COMPONENT = -0.42F;
    private static final float PREVIEW_LARGE_MOB_YAW_COMPONENT = -0.05F;
    private static final float PREVIEW_PITCH_COMPONENT = 0.0F;

    /**
     * Below this box size the constrained layout first narrows the bar, then drops the preview
     * gap.
     */
    private static final int MIN_RESPONSIVE_PREVIEW_BOX = 12;

    private HudHealthBarRenderer() {
    }

    public static void render(
            GuiGraphicsExtractor guiGraphics,
            LivingEntity target,
            float displayedHealth,
            float alpha,
            int x,
            int y
    ) {
        Minecraft mc = Minecraft.getInstance();
        // Clamped so a config opacity or alpha outside 0..1 cannot yield an invalid alpha, e.g.
        // 0.8 * 0.5 = 0.4.
        float opacity = AnimationHelper.clamp01((float) ClientConfig.opacity() * alpha);
        float scale = (float) ClientConfig.uiScale();
        Layout layout = buildLayout(mc.font, scale);

        renderPreviewWithLayout(guiGraphics, target, displayedHealth, target.getMaxHealth(), System.currentTimeMillis(), opacity, x, y, mc.font, mc, layout);
    }

    /**
     * Builds the same layout render uses, so callers can position the HUD; the result changes with
     * uiScale, showName, displayMode and bar style.
     */
    public static int getHudTotalWidth() {
        float scale = (float) ClientConfig.uiScale();
        return buildLayout(Minecraft.getInstance().font, scale).totalWidth();
    }

    public static int getHudTotalHeight() {
        float scale = (float) ClientConfig.uiScale();
        return buildLayout(Minecraft.getInstance().font, scale).totalHeight();
    }

    public static void renderResponsiveMenuPreview(
            GuiGraphicsExtractor guiGraphics,
            LivingEntity previewEntity,
            float displayedHealth,
            float maxHealth,
            long animationTime,
            float alpha,
            int areaX,
            int areaY,
            int availableWidth,
            int availableHeight
    ) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;

        float opacity = AnimationHelper.clamp01((float) ClientConfig.opacity() * alpha);
        float scale = (float) ClientConfig.uiScale();

        Layout layout = buildResponsivePreviewLayout(font, scale, availableWidth, availableHeight);

        // Centres the panel in the area; if the layout is larger than the area the offset goes
        // negative and the panel overhangs on both sides.
        int x = areaX + (availableWidth - layout.totalWidth()) / 2;
        int y = areaY + (availableHeight - layout.totalHeight()) / 2;

        renderPreviewWithLayout(guiGraphics, previewEntity, displayedHealth, maxHealth, animationTime, opacity, x, y, font, mc, layout);
    }

    public static void renderMenuPreview(
            GuiGraphicsExtractor guiGraphics,
            LivingEntity previewEntity,
            float displayedHealth,
            float maxHealth,
            long animationTime,
            float alpha,
            int x,
            int y
    ) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        float opacity = AnimationHelper.clamp01((float) ClientConfig.opacity() * alpha);
        float scale = (float) ClientConfig.uiScale();
        Layout layout = buildLayout(font, scale);

        renderPreviewWithLayout(guiGraphics, previewEntity, displayedHealth, maxHealth, animationTime, opacity, x, y, font, mc, layout);
    }

    private static void renderPreviewWithLayout(
            GuiGraphicsExtractor guiGraphics,
            LivingEntity previewEntity,
            float displayedHealth,
            float maxHealth,
            long animationTime,
            float opacity,
            int x,
            int y,
            Font font,
            Minecraft mc,
            Layout layout
    ) {
        float scale = layout.scale();
        // Fill ratio is clamped to 0..1, and max health below 1 is treated as 1 to avoid dividing
        // by zero; e.g. 15 of 20 gives 0.75, so a 120-pixel bar fills 90.
        float ratio = Math.max(0.0F, Math.min(1.0F, displayedHealth / Math.max(1.0F, maxHealth)));
        int filled = Math.round(layout.barWidth() * ratio);

        // Backdrop and border use 82% of the opacity, so the coloured fill stays more opaque than
        // its background.
        int backgroundTopColor = ColorHelper.withAlpha(ColorHelper.lighten(0x111111, 0.12F), opacity * 0.82F);
        int backgroundBottomColor = ColorHelper.withAlpha(ColorHelper.darken(0x111111, 0.22F), opacity * 0.82F);
        int borderColor = ColorHelper.withAlpha(0x000000, opacity * 0.82F);
        // The bar colour can vary with the time value, which is why menus pass their own animation
        // clock.
        int baseBarColor = ColorHelper.currentBarColor(animationTime);
        int barTopColor = ColorHelper.withAlpha(ColorHelper.lighten(baseBarColor, 0.24F), opacity);
        int barBottomColor = ColorHelper.withAlpha(ColorHelper.darken(baseBarColor, 0.18F), opacity);
        int textColor = ColorHelper.withAlpha(0xFFFFFF, opacity);

        // Falls back to the local player, which can itself be null, in which case the preview and
        // name are skipped.
        LivingEntity entityToRender = previewEntity != null ? previewEntity : mc.player;
        int barX = x + layout.barX();
        int barY = y + layout.barY();

        // The constrained layout can shrink the preview box to zero, so a zero-size box skips the
        // entity draw.
        if (entityToRender != null && layout.previewBoxSize() > 0) {
            int previewLeft = x;
            int previewTop = y + layout.previewY();
            int previewRight = previewLeft + layout.previewBoxSize();
            int previewBottom = previewTop + layout.previewBoxSize();
            renderPreviewEntity(guiGraphics, entityToRender, opacity, previewLeft, previewTop, previewRight, previewBottom);
        }

        if (ClientConfig.showName() && entityToRender != null) {
            Component name = entityToRender.getDisplayName();
            // Name scale shrinks only when the name is wider than the bar; e.g. at UI scale 1 the
            // desired 0.72 drops to 0.6 for a 200-pixel name over a 120-pixel bar.
            float nameScale = fitTextScale(font.width(name), scale * HUD_NAME_TEXT_SCALE, layout.barWidth());
            int nameWidth = Math.round(font.width(name) * nameScale);
            int nameX = barX + (layout.barWidth() - nameWidth) / 2;
            int nameY = y + layout.nameY();
            drawScaledString(guiGraphics, font, name, nameX, nameY, textColor, nameScale);
        }

        // The textured style draws background, fill and outline itself from the base colour and
        // opacity.
        if (HealthBarStyleRenderer.isTexturedStyle()) {
            HealthBarStyleRenderer.drawGuiTexturedBar(
                guiGraphics,
                barX,
                barY,
                layout.barWidth(),
                layout.barHeight(),
                filled,
                baseBarColor,
                opacity,
                ClientConfig.showOutline()
            );
        } else {
            // Full-width background first, then the fill overlays its left part, so the unfilled
            // remainder shows the backdrop.
            guiGraphics.fillGradient(barX, barY, barX + layout.barWidth(), barY + layout.barHeight(), backgroundTopColor, backgroundBottomColor);

            if (filled > 0) {
                guiGraphics.fillGradient(barX, barY, barX + filled, barY + layout.barHeight(), barTopColor, barBottomColor);
            }

            if (ClientConfig.showOutline()) {
                // The outline is four 1-pixel strips drawn inside the bar rectangle on top of the
                // fill, so it never changes the bar's footprint.
                guiGraphics.fill(barX, barY, barX + layout.barWidth(), barY + OUTLINE_THICKNESS, borderColor);
                guiGraphics.fill(barX, barY + layout.barHeight() - OUTLINE_THICKNESS, barX + layout.barWidth(), barY + layout.barHeight(), borderColor);
                guiGraphics.fill(barX, barY, barX + OUTLINE_THICKNESS, barY + layout.barHeight(), borderColor);
                guiGraphics.fill(barX + layout.barWidth() - OUTLINE_THICKNESS, barY, barX + layout.barWidth(), barY + layout.barHeight(), borderColor);
            }
        }

        // Value text sits valueGap pixels below the bar, matching the space buildLayout reserved
        // for it.
        if (ClientConfig.displayMode() != ClientConfig.DisplayMode.BAR_ONLY) {
            String valueText = buildValueText(displayedHealth, maxHealth);
            float valueScale = fitTextScale(font.width(valueText), scale, layout.barWidth());
            int textWidth = Math.round(font.width(valueText) * valueScale);
            int textX = barX + (layout.barWidth() - textWidth) / 2;
            int textY = barY + layout.barHeight() + layout.valueGap();
            drawScaledString(guiGraphics, font, Component.literal(valueText), textX, textY, textColor, valueScale);
        }
    }

    private static Layout buildLayout(Font font, float scale) {
        // A floor of 0.01 keeps zero or negative scales from collapsing every size.
        scale = Math.max(0.01F, scale);

        // Minimum sizes keep elements usable at tiny scales; e.g. scale 0.1 gives round(5.8) = 6
        // for the box, raised to 18.
        int previewBoxSize = Math.max(18, Math.round(BASE_PREVIEW_BOX * scale));
        int previewGap = Math.max(4, Math.round(BASE_PREVIEW_GAP * scale));
        int barWidth = Math.max(36, Math.round(BASE_BAR_WIDTH * scale));
        int barHeight = scaledBarHeight(scale);

        // Disabled name or value rows take no height at all.
        int nameGap = ClientConfig.showName() ? Math.max(2, Math.round(BASE_NAME_GAP * scale)) : 0;
        int nameHeight = ClientConfig.showName() ? Math.max(4, Math.round(font.lineHeight * scale * HUD_NAME_TEXT_SCALE)) : 0;
        int valueGap = ClientConfig.displayMode() == ClientConfig.DisplayMode.BAR_ONLY ? 0 : Math.max(2, Math.round(BASE_VALUE_GAP * scale));
        int valueHeight = ClientConfig.displayMode() == ClientConfig.DisplayMode.BAR_ONLY ? 0 : Math.max(4, Math.round(font.lineHeight * scale));
        int barAreaHeight = nameHeight + nameGap + barHeight + valueGap + valueHeight;

        // The taller of the preview box and the bar column sets the height and the other is
        // centred; at scale 1, a line height of 9 and both rows shown, the column is 6+3+10+3+9 =
        // 31, so height 58, barY 13+9 = 22, barX 62 and width 182.
        int totalHeight = Math.max(previewBoxSize, barAreaHeight);
        int previewY = (totalHeight - previewBoxSize) / 2;
        int barAreaY = (totalHeight - barAreaHeight) / 2;
        int nameY = barAreaY;
        int barY = barAreaY + nameHeight + nameGap;
        int barX = previewBoxSize + previewGap;
        int totalWidth = barX + barWidth;

        return new Layout(
            scale,
            previewBoxSize,
            previewY,
            previewGap,
            barWidth,
            barHeight,
            barX,
            barY,
            nameY,
            valueGap,
            totalWidth,
            totalHeight
        );
    }

    /**
     * Returns the configured-scale layout unchanged when it already fits, so the preview only ever
     * shrinks, never grows.
     */
    private static Layout buildResponsivePreviewLayout(Font font, float scale, int maxWidth, int maxHeight) {
        Layout naturalLayout = buildLayout(font, scale);
        if (fitsWithin(naturalLayout, maxWidth, maxHeight)) {
            return naturalLayout;
        }

        float low = 0.01F;
        float high = Math.max(low, scale);
        Layout smallestLayout = buildLayout(font, low);
        // The minimum sizes in buildLayout mean even scale 0.01 may not fit; then sizes are
        // trimmed to the budget directly.
        if (!fitsWithin(smallestLayout, maxWidth, maxHeight)) {
            return buildConstrainedResponsiveLayout(font, low, maxWidth, maxHeight);
        }

        // Binary search for the largest scale whose layout still fits.
        Layout bestLayout = smallestLayout;
        // Fourteen halvings narrow the interval to about (scale - 0.01) / 16384; only fitting
        // candidates are kept, so the result always fits, on the premise that a smaller scale
        // never makes the layout larger.
        for (int i = 0; i < 14; i++) {
            float candidateScale = (low + high) * 0.5F;
            Layout candidateLayout = buildLayout(font, candidateScale);
            if (fitsWithin(candidateLayout, maxWidth, maxHeight)) {
                bestLayout = candidateLayout;
                low = candidateScale;
            } else {
                high = candidateScale;
            }
        }

        return bestLayout;
    }

    /**
     * Runs at the minimum scale and relaxes the gap and text minimums to 0 and 1, then cuts the
     * preview box and bar width to the width and height budgets.
     */
    private static Layout buildConstrainedResponsiveLayout(Font font, float scale, int maxWidth, int maxHeight) {
        int desiredPreviewBoxSize = Math.max(18, Math.round(BASE_PREVIEW_BOX * scale));
        int desiredPreviewGap = Math.max(4, Math.round(BASE_PREVIEW_GAP * scale));
        int barWidth = Math.max(36, Math.round(BASE_BAR_WIDTH * scale));
        int barHeight = scaledBarHeight(scale);

        int nameGap = ClientConfig.showName() ? Math.max(0, Math.round(BASE_NAME_GAP * scale)) : 0;
        int nameHeight = ClientConfig.showName() ? Math.max(1, Math.round(font.lineHeight * scale * HUD_NAME_TEXT_SCALE)) : 0;
        int valueGap = ClientConfig.displayMode() == ClientConfig.DisplayMode.BAR_ONLY ? 0 : Math.max(0, Math.round(BASE_VALUE_GAP * scale));
        int valueHeight = ClientConfig.displayMode() == ClientConfig.DisplayMode.BAR_ONLY ? 0 : Math.max(1, Math.round(font.lineHeight * scale));
        int barAreaHeight = nameHeight + nameGap + barHeight + valueGap + valueHeight;

        int previewBoxSize = desiredPreviewBoxSize;
        int previewGap = desiredPreviewGap;
        int widthBudget = Math.max(0, maxWidth);
        int heightBudget = Math.max(0, maxHeight);

        // The box is bounded both by the height and by whatever width remains after the full bar
        // and gap.
        previewBoxSize = Math.min(previewBoxSize, heightBudget);
        int maxPreviewWidth = Math.max(0, widthBudget - barWidth - previewGap);
        previewBoxSize = Math.min(previewBoxSize, maxPreviewWidth);

        // With too little room, the bar gives up width so a 12-pixel box fits; e.g. width 50, gap
        // 4, bar 36 leaves 10, so the bar drops to 34 and the box becomes 12 if the height allows.
        if (previewBoxSize < MIN_RESPONSIVE_PREVIEW_BOX) {
            int minimumBarWidth = Math.min(barWidth, Math.max(1, widthBudget - previewGap - MIN_RESPONSIVE_PREVIEW_BOX));
            if (minimumBarWidth > 0) {
                barWidth = minimumBarWidth;
                maxPreviewWidth = Math.max(0, widthBudget - barWidth - previewGap);
                previewBoxSize = Math.min(Math.min(desiredPreviewBoxSize, heightBudget), maxPreviewWidth);
            }
        }

        // If the box is still under 12 (for instance the height is below 12), the gap is removed
        // and the bar takes whatever width is left, but at least 1.
        if (previewBoxSize < MIN_RESPONSIVE_PREVIEW_BOX) {
            previewBoxSize = Math.min(Math.min(desiredPreviewBoxSize, heightBudget), Math.max(0, widthBudget));
            previewGap = 0;
            barWidth = Math.max(1, Math.min(barWidth, widthBudget - previewBoxSize));
        } else {
            previewGap = desiredPreviewGap;
            barWidth = Math.max(1, Math.min(barWidth, widthBudget - previewBoxSize - previewGap));
        }

        // Height is capped to the budget; a taller bar column then gets a negative barAreaY and
        // spills equally above and below.
        int totalHeight = Math.min(heightBudget, Math.max(previewBoxSize, barAreaHeight));
        int previewY = previewBoxSize > 0 ? (totalHeight - previewBoxSize) / 2 : 0;
        int barAreaY = (totalHeight - barAreaHeight) / 2;
        int nameY = barAreaY;
        int barY = barAreaY + nameHeight + nameGap;
        int barX = previewBoxSize + previewGap;
        int totalWidth = barX + barWidth;

        return new Layout(
            scale,
            previewBoxSize,
            previewY,
            previewGap,
            barWidth,
            barHeight,
            barX,
            barY,
            nameY,
            valueGap,
            totalWidth,
            totalHeight
        );
    }

    /**
     * Negative limits count as zero, so only an empty layout could fit them.
     */
    private static boolean fitsWithin(Layout layout, int maxWidth, int maxHeight) {
        return layout.totalWidth() <= Math.max(0, maxWidth) && layout.totalHeight() <= Math.max(0, maxHeight);
    }

    /**
     * Textured bars use a base height of 6 instead of 10, with a lower minimum of 3.
     */
    private static int scaledBarHeight(float scale) {
        if (HealthBarStyleRenderer.isTexturedStyle()) {
            return Math.max(3, Math.round(6 * scale));
        }
        return Math.max(4, Math.round(BASE_BAR_HEIGHT * scale));
    }

    private static void renderPreviewEntity(
        GuiGraphicsExtractor guiGraphics,
        LivingEntity entity,
        float opacity,
        int x0,
        int y0,
        int x1,
        int y1
        ) {
        EntityRenderer renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        // Dividing out the entity's own scale frames scaled mobs by their unscaled shape; the
        // floor guards against a zero scale.
        float entityScale = Math.max(0.001F, entity.getScale());
        float rawUnscaledHeight = Math.max(PREVIEW_REFERENCE_HEIGHT, entity.getBbHeight() / entityScale);
        float rawUnscaledWidth = Math.max(0.6F, entity.getBbWidth() / entityScale);
        // Zero for entities up to 1.8 tall and 0.9 wide, rising to 1 at twice either; e.g. a
        // 2.7-tall mob gives 1.5 - 1 = 0.5.
        float largeMobFactor = Mth.clamp(Math.max(rawUnscaledHeight / PREVIEW_REFERENCE_HEIGHT, rawUnscaledWidth / 0.9F) - 1.0F, 0.0F, 1.0F);

        // Large mobs are turned less; a factor of 0.5 gives -0.235, i.e. -4.7 degrees.
        float yawComponent = Mth.lerp(largeMobFactor, PREVIEW_YAW_COMPONENT, PREVIEW_LARGE_MOB_YAW_COMPONENT);

        float yawDegrees = yawComponent * 20.0f;
        float pitchDegrees = PREVIEW_PITCH_COMPONENT;

        Quaternionf cameraAngle = Axis.XP.rotationDegrees(pitchDegrees);
        // A half turn about Z is applied first, then the pitch rotation is multiplied on.
        Quaternionf rotation = Axis.ZP.rotation((float) Math.PI);
        rotation.mul(cameraAngle);

        // The state is extracted at partial tick 1.0, then overwritten below to pose the model for
        // the preview.
        EntityRenderState renderState = renderer.createRenderState(entity, 1.0F);
        if (renderState instanceof LivingEntityRenderState livingRenderState) {
            livingRenderState.bodyRot = 180.0f + yawDegrees;
            livingRenderState.yRot = yawDegrees;
            livingRenderState.xRot = livingRenderState.pose == Pose.FALL_FLYING ? 0.0f : -pitchDegrees;
            // Bounding box and scale are normalised to unscaled size so the box fitting below and
            // the preview draw agree.
            livingRenderState.boundingBoxWidth /= livingRenderState.scale;
            livingRenderState.boundingBoxHeight /= livingRenderState.scale;
            livingRenderState.scale = 1.0F;
        }

        // Shadows and glow outline are dropped and light is set to a fixed full value, so the
        // preview looks the same wherever the entity stands.
        renderState.shadowPieces.clear();
        renderState.outlineColor = 0;
        renderState.lightCoords = 0xF000F0;

        float unscaledHeight = Math.max(PREVIEW_REFERENCE_HEIGHT, renderState.boundingBoxHeight);
        float unscaledWidth = Math.max(0.6F, renderState.boundingBoxWidth);
        float previewWidth = Math.max(10.0F, x1 - x0);
        float previewHeight = Math.max(10.0F, y1 - y0);
        float usableWidth = Math.max(8.0F, previewWidth - PREVIEW_BOX_PADDING * 2.0F);
        float usableHeight = Math.max(8.0F, previewHeight - PREVIEW_BOX_PADDING * 2.0F);
        // E.g. a 58-pixel box leaves 56 usable, so 56 * 0.84 / 1.8 gives about 26.1 pixels per
        // block.
        float preferredScale = usableHeight * PREVIEW_REFERENCE_FILL / PREVIEW_REFERENCE_HEIGHT;

        // A turned model shows more width, so yaw widens the width estimate; -0.42 gives about
        // 1.23.
        float profileWidthFactor = 1.0F + Math.abs(yawComponent) * 0.55F;
        float extraMargin = 1.0F + largeMobFactor * PREVIEW_LARGE_MOB_MARGIN_BONUS;

        float projectedWidth = unscaledWidth * PREVIEW_WIDTH_MARGIN * profileWidthFactor * extraMargin;
        float projectedHeight = unscaledHeight * PREVIEW_HEIGHT_MARGIN * extraMargin;
        // The final scale is the smaller of the preferred size and the fit; for a 0.6 by 1.8
        // entity in a 58 box the fit is about 29.9 by height, so the preferred 26.1 wins.
        float scaleByWidth = usableWidth / Math.max(0.001F, projectedWidth);
        float scaleByHeight = usableHeight / Math.max(0.001F, projectedHeight);
        float maxFitScale = Math.min(scaleByWidth, scaleByHeight);
        float scaledPreview = Math.max(0.01F, Math.min(preferredScale, maxFitScale));

        float yOffset = PREVIEW_Y_OFFSET * (1.0F - largeMobFactor * 0.65F);
        // Shifting by half the box height centres the model vertically; the small offset shrinks
        // for large mobs.
        Vector3f translation = new Vector3f(0.0F, renderState.boundingBoxHeight * PREVIEW_VERTICAL_CENTER + yOffset, 0.0F);

        // All four channels carry the opacity, e.g. 0.5 gives floor(127.5) = 127 in each.
        int alphaChannel = Mth.floor(opacity * 255.0F);
        int color = ARGB.color(alphaChannel, alphaChannel, alphaChannel, alphaChannel);

        // The current scissor is handed along so the preview is clipped like the surrounding GUI.
        ScreenRectangle scissorArea = guiGraphics.peekScissorStack();
        guiGraphics.submitPictureInPictureRenderState(new FadingEntityRenderState(renderState, translation, rotation, cameraAngle, x0, y0, x1, y1, scaledPreview, color, scissorArea));
    }

    /**
     * Scale 1 draws directly; otherwise translating before scaling makes the text scale about its
     * top-left corner, and push/pop restores the pose.
     */
    private static void drawScaledString(GuiGraphicsExtractor guiGraphics, Font font, Component text, int x, int y, int color, float scale) {
        if (scale == 1.0F) {
            guiGraphics.text(font, text, x, y, color, false);
            return;
        }

        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().translate(x, y);
        guiGraphics.pose().scale(scale, scale);
        guiGraphics.text(font, text, 0, 0, color, false);
        guiGraphics.pose().popMatrix();
    }

    /**
     * Returns the desired scale, lowered only as far as needed to fit maxWidth, never below 0.01;
     * empty text or width returns the desired scale.
     */
    private static float fitTextScale(int textWidth, float desiredScale, int maxWidth) {
        if (textWidth <= 0 || maxWidth <= 0) {
            return Math.max(0.01F, desiredScale);
        }
        return Math.max(0.01F, Math.min(desiredScale, (float) maxWidth / textWidth));
    }

    /**
     * E.g. 14.6 of 20 gives "15 / 20" in health mode and "73%" in percent mode; max health below 1
     * counts as 1 for the percentage.
     */
    private static String buildValueText(float displayedHealth, float maxHealth) {
        return switch (ClientConfig.displayMode()) {
            case BAR_AND_HEALTH -> Math.round(displayedHealth) + " / " + Math.round(maxHealth);
            case BAR_AND_PERCENT -> Math.round((displayedHealth / Math.max(1.0F, maxHealth)) * 100.0F) + "%";
            case BAR_ONLY -> "";
        };
    }

    /**
     * Positions are offsets from the panel's top-left corner; the value line's Y is derived from
     * barY, barHeight and valueGap.
     */
    private record Layout(
            float scale,
            int previewBoxSize,
            int previewY,
            int previewGap,
            int barWidth,
            int barHeight,
            int barX,
            int barY,
            int nameY,
            int valueGap,
            int totalWidth,
            int totalHeight
    ) {
    }
}
