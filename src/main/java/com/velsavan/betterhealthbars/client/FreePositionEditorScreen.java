/*
 * Screen for dragging a live HUD health bar preview to a custom spot and saving it as the FREE
 * position preset. The preview position is read from the saved free position once, then clamped
 * into the screen on every init and every frame. It moves only during a left-button drag that
 * began inside the preview. Apply stores the preset and position and saves the config, Back
 * discards the change, and both return to the parent screen.
 */
package com.velsavan.betterhealthbars.client;

import com.velsavan.betterhealthbars.client.render.HudHealthBarRenderer;
import com.velsavan.betterhealthbars.config.ClientConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public final class FreePositionEditorScreen extends Screen {
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int HINT_COLOR = 0xFFAAAAAA;

    /**
     * Screen shown again when this one closes.
     */
    private final Screen parent;

    private boolean dragging;
    /**
     * Offset from the preview's top-left corner to the cursor at drag start, so the bar keeps its
     * grab point instead of snapping its corner to the cursor.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private int previewX;
    private int previewY;
    /**
     * Stops init, which runs again on resize, from re-reading the saved position and discarding an
     * unsaved drag.
     */
    private boolean positionInitialized;

    public FreePositionEditorScreen(Screen parent) {
        super(Component.translatable("menu.betterhealthbars.free_position_title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        if (!positionInitialized) {
            previewX = ClientConfig.resolveFreeX(maxPreviewX());
            previewY = ClientConfig.resolveFreeY(maxPreviewY());
            positionInitialized = true;
        }

        // Re-clamps because the screen may have shrunk since the position was last set.
        clampPreviewToScreen();

        final int buttonGap = 4;
        // Each button takes half the width minus margins and the gap, kept within 80 to 150. For
        // example, width 400 gives (400 - 24 - 4) / 2 = 186, which is capped to 150, so the pair
        // spans 304 pixels and starts at x 48.
        final int buttonWidth = Math.min(150, Math.max(80, (width - 24 - buttonGap) / 2));
        final int buttonsWidth = buttonWidth * 2 + buttonGap;
        final int leftButtonX = (width - buttonsWidth) / 2;

        addRenderableWidget(Button.builder(Component.translatable("menu.betterhealthbars.apply_free_position"), button -> {
            // The preset must be FREE for the HUD to use the stored position; the TOP_LEFT and
            // TOP_RIGHT presets ignore it.
            ClientConfig.setPositionPreset(ClientConfig.PositionPreset.FREE);
            ClientConfig.setFreePosition(previewX, previewY, maxPreviewX(), maxPreviewY());
            ClientConfig.saveAll();
            onClose();
        }).bounds(leftButtonX, this.height - 28, buttonWidth, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("menu.betterhealthbars.back_without_saving"), button -> onClose())
                .bounds(leftButtonX + buttonWidth + buttonGap, this.height - 28, buttonWidth, 20).build());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Buttons get the click first, so clicking a button never starts a drag, even where it
        // overlaps the preview.
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }

        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.buttonInfo().button();

        // Only the left button (0) pressed inside the bar's bounds starts a drag.
        if (button == 0 && isInsidePreview(mouseX, mouseY)) {
            dragging = true;
            dragOffsetX = (int) mouseX - previewX;
            dragOffsetY = (int) mouseY - previewY;
            return true;
        }

        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        double mouseX = event.x();
        double mouseY = event.y();
        if (dragging) {
            // The new corner is the cursor position minus the grab offset, clamped so the whole
            // bar stays on screen. For example, grabbing 10 pixels in and moving the cursor to x 5
            // gives -5, which is clamped to 0.
            previewX = clamp((int) mouseX - dragOffsetX, 0, maxPreviewX());
            previewY = clamp((int) mouseY - dragOffsetY, 0, maxPreviewY());
            return true;
        }

        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Only a left release ends the drag; other buttons fall through to the default handling.
        if (dragging && event.buttonInfo().button() == 0) {
            dragging = false;
            return true;
        }

        return super.mouseReleased(event);
    }

    private boolean isInsidePreview(double mouseX, double mouseY) {
        // The bounds are inclusive, so the pixel just past the right and bottom edges also counts
        // as inside.
        return mouseX >= previewX && mouseX <= previewX + HudHealthBarRenderer.getHudTotalWidth()
                && mouseY >= previewY && mouseY <= previewY + HudHealthBarRenderer.getHudTotalHeight();
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private int maxPreviewX() {
        // Yields zero when the bar is wider than the screen, so the clamp range never inverts.
        return Math.max(0, width - HudHealthBarRenderer.getHudTotalWidth());
    }

    private int maxPreviewY() {
        return Math.max(0, height - HudHealthBarRenderer.getHudTotalHeight());
    }

    private void clampPreviewToScreen() {
        previewX = clamp(previewX, 0, maxPreviewX());
        previewY = clamp(previewY, 0, maxPreviewY());
    }

    @Override
    public void onClose() {
        // Without a client instance there is nothing to switch back to, so closing does nothing.
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    /**
     * This hook and the two below are left empty so no background, blur or menu backdrop covers
     * the world behind the preview.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void extractBlurredBackground(GuiGraphicsExtractor guiGraphics) {
    }

    @Override
    protected void extractMenuBackground(GuiGraphicsExtractor guiGraphics) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Clamping every frame keeps the preview on screen even if the bounds changed since the
        // last event.
        clampPreviewToScreen();

        long time = System.currentTimeMillis();
        // The local player is previewed, or null when there is none.
        LivingEntity previewEntity = minecraft != null ? minecraft.player : null;
        HudHealthBarRenderer.renderMenuPreview(guiGraphics, previewEntity, 34.0f, 50.0f, time, 1.0f, previewX, previewY);

        // Widgets are drawn after the preview so the buttons sit on top of it.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);

        // Title and hint are drawn last so they are never covered by the bar.
        guiGraphics.centeredText(font, title, width / 2, 10, TITLE_COLOR);
        guiGraphics.centeredText(font, Component.translatable("menu.betterhealthbars.free_position_hint"), width / 2, 24, HINT_COLOR);
    }
}
