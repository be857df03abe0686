/*
 * Builds the client options screen for the health bar mod: a centered translucent panel with a
 * live preview strip on top, a scrollable two-column grid of setting controls below it, and a Done
 * button pinned beneath the panel. init computes the layout, creates every control and records its
 * grid cell in controlSlots. Each frame, and after each scroll change, updateControlPositions
 * turns those cells into pixel positions from controlsScroll. Mouse handlers share the scroll and
 * drag state, and every control writes straight to ClientConfig. Closing the screen saves the
 * config and returns to the parent screen.
 */
package com.velsavan.betterhealthbars.client;

import com.velsavan.betterhealthbars.client.animation.AnimationHelper;
import com.velsavan.betterhealthbars.client.render.HudHealthBarRenderer;
import com.velsavan.betterhealthbars.config.ClientConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * init may run again on the same instance (for example after a resize), so controlsScroll survives
 * it and is only clamped to the new range.
 */
public class BetterHealthBarsConfigScreen extends Screen {
    /**
     * Layout sizes in GUI pixels. ROW_SPACING minus CONTROL_HEIGHT gives the 4 px vertical gap
     * between rows.
     */
    private static final int PANEL_Y = 18;
    private static final int PANEL_WIDTH = 340;
    private static final int SCREEN_MARGIN = 8;
    private static final int PANEL_HORIZONTAL_PADDING = 10;
    private static final int COLUMN_GAP = 10;
    private static final int SCROLLBAR_GUTTER = 8;
    private static final int ROW_SPACING = 24;
    private static final int CONTROL_HEIGHT = 20;
    /**
     * Must equal the number of grid rows init creates (rows 0 to 8), because maxControlsScroll and
     * the thumb size use it instead of counting controlSlots.
     */
    private static final int CONTROL_ROW_COUNT = 9;
    private static final int PREVIEW_TOP_PADDING = 8;
    private static final int PREVIEW_PREFERRED_HEIGHT = 72;
    private static final int PREVIEW_MIN_HEIGHT = 40;
    private static final int PREVIEW_INNER_PADDING = 6;
    private static final int CONTROLS_TOP_GAP = 8;
    private static final int CONTROLS_BOTTOM_PADDING = 6;
    private static final int MIN_CONTROLS_VIEW_HEIGHT = 56;
    private static final int DONE_BUTTON_Y = 28;
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int MIN_SCROLLBAR_THUMB_HEIGHT = 14;

    /**
     * ARGB colors for fill: the high byte is alpha, so each of these is translucent.
     */
    private static final int PANEL_BACKGROUND_COLOR = 0x4A2F3136;
    private static final int PANEL_INNER_COLOR = 0x1AFFFFFF;
    private static final int PANEL_BORDER_COLOR = 0x90D8D8D8;
    private static final int PREVIEW_BACKGROUND_COLOR = 0x22000000;
    private static final int PREVIEW_BORDER_COLOR = 0x55AAAAAA;

    private final Screen parent;
    /**
     * Grid cell of every scrolled control, so pixel positions can be rebuilt from row and column
     * whenever the scroll offset changes; the Done button is deliberately not in this list.
     */
    private final List<ControlSlot> controlSlots = new ArrayList<>();

    /**
     * Kept apart from the grid so it can be drawn outside the controls scissor area.
     */
    private Button doneButton;

    /**
     * Panel, preview and viewport rectangles, all computed by configureLayout before any control
     * is placed.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int previewAreaX;
    private int previewAreaY;
    private int previewAreaW;
    private int previewAreaH;
    private int controlsViewportX;
    private int controlsViewportY;
    private int controlsViewportW;
    private int controlsViewportH;
    private int controlColumnWidth;
    /**
     * Pixel offset of the grid, kept between 0 and maxControlsScroll by setControlsScroll.
     */
    private double controlsScroll;
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb top to the cursor at grab time, so dragging moves the thumb without
     * it jumping under the cursor.
     */
    private int scrollbarDragOffsetY;

    public BetterHealthBarsConfigScreen(Screen parent) {
        super(Component.translatable("menu.betterhealthbars.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Clearing first stops a repeated init from leaving stale slots behind; the drag flag is
        // reset because any drag in progress is lost.
        controlSlots.clear();
        draggingScrollbar = false;
        configureLayout();

        // Controls are built at y 0; updateControlPositions sets the real x and y from the slot's
        // row and column.
        int left = controlsViewportX;
        int right = left + controlColumnWidth + COLUMN_GAP;
        int row = 0;

        // Each toggle flips its ClientConfig flag and then rebuilds its own label, so the On/Off
        // text always reflects the stored value.
        addControl(Button.builder(enabledLabel(), button -> {
            ClientConfig.setEnabled(!ClientConfig.enabled());
            button.setMessage(enabledLabel());
        }).bounds(left, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 0, row);
        addControl(Button.builder(showPlayersLabel(), button -> {
            ClientConfig.setShowPlayers(!ClientConfig.showPlayers());
            button.setMessage(showPlayersLabel());
        }).bounds(right, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 1, row++);

        addControl(Button.builder(showNameLabel(), button -> {
            ClientConfig.setShowName(!ClientConfig.showName());
            button.setMessage(showNameLabel());
        }).bounds(left, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 0, row);
        addControl(Button.builder(bossBarLabel(), button -> {
            ClientConfig.setHideVanillaBossBar(!ClientConfig.hideVanillaBossBar());
            button.setMessage(bossBarLabel());
        }).bounds(right, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 1, row++);

        // Cycle buttons move to the next enum constant through the next* helpers and then refresh
        // their label.
        addControl(Button.builder(renderModeLabel(), button -> {
            ClientConfig.setRenderMode(nextRenderMode(ClientConfig.renderMode()));
            button.setMessage(renderModeLabel());
        }).bounds(left, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 0, row);
        addControl(Button.builder(positionLabel(), button -> {
            ClientConfig.setPositionPreset(nextHudPosition(ClientConfig.positionPreset()));
            button.setMessage(positionLabel());
        }).bounds(right, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 1, row++);

        addControl(Button.builder(displayLabel(), button -> {
            ClientConfig.setDisplayMode(nextDisplay(ClientConfig.displayMode()));
            button.setMessage(displayLabel());
        }).bounds(left, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 0, row);
        addControl(Button.builder(colorPresetLabel(), button -> {
            ClientConfig.setPresetColor(nextPresetColor(ClientConfig.presetColor()));
            button.setMessage(colorPresetLabel());
        }).bounds(right, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 1, row++);

        addControl(Button.builder(rgbLabel(), button -> {
            ClientConfig.setRgbEnabled(!ClientConfig.rgbEnabled());
            button.setMessage(rgbLabel());
        }).bounds(left, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 0, row);
        addControl(Button.builder(outlineLabel(), button -> {
            ClientConfig.setShowOutline(!ClientConfig.showOutline());
            button.setMessage(outlineLabel());
        }).bounds(right, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 1, row++);

        // Double sliders pass the value through AnimationHelper.round2 before storing it in
        // ClientConfig.
        addControl(new DoubleSlider(left, 0, controlColumnWidth, CONTROL_HEIGHT,
                Component.translatable("menu.betterhealthbars.rgb_speed"),
                ClientConfig.MIN_RGB_SPEED, ClientConfig.MAX_RGB_SPEED, ClientConfig.rgbSpeed(),
                value -> ClientConfig.setRgbSpeed(AnimationHelper.round2(value))), 0, row);
        // Distance slider spans the integers 1 to 30 and stores each value unchanged.
        addControl(new IntSlider(right, 0, controlColumnWidth, CONTROL_HEIGHT,
                Component.translatable("menu.betterhealthbars.distance"),
                1, 30, ClientConfig.maxDistance(), ClientConfig::setMaxDistance), 1, row++);

        addControl(new DoubleSlider(left, 0, controlColumnWidth, CONTROL_HEIGHT,
                Component.translatable("menu.betterhealthbars.opacity"),
                0.10D, 1.00D, ClientConfig.opacity(),
                value -> ClientConfig.setOpacity(AnimationHelper.round2(value))), 0, row);
        addControl(new DoubleSlider(right, 0, controlColumnWidth, CONTROL_HEIGHT,
                Component.translatable("menu.betterhealthbars.scale"),
                ClientConfig.MIN_UI_SCALE, ClientConfig.MAX_UI_SCALE, ClientConfig.uiScale(),
                value -> ClientConfig.setUiScale(AnimationHelper.round2(value))), 1, row++);

        addControl(new DoubleSlider(left, 0, controlColumnWidth, CONTROL_HEIGHT,
                Component.translatable("menu.betterhealthbars.head_offset"),
                ClientConfig.MIN_HEAD_OFFSET, ClientConfig.MAX_HEAD_OFFSET, ClientConfig.headOffset(),
                value -> ClientConfig.setHeadOffset(AnimationHelper.round2(value))), 0, row);
        // Opens the free position editor with this screen as its parent.
        addControl(Button.builder(Component.translatable("menu.betterhealthbars.free_position_editor"),
                button -> minecraft.gui.setScreen(new FreePositionEditorScreen(this)))
                .bounds(right, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 1, row++);

        // Bar style: fills one slot in the two-column grid.
        addControl(Button.builder(barStyleLabel(), button -> {
            ClientConfig.setBarStyle(nextBarStyle(ClientConfig.barStyle()));
            button.setMessage(barStyleLabel());
        }).bounds(left, 0, controlColumnWidth, CONTROL_HEIGHT).build(), 0, row);

        // Done button is 80 to 200 px wide: a 340 px panel gives min(200, 320) = 200; a 90 px
        // panel gives max(80, 70) = 80.
        int doneWidth = Math.min(200, Math.max(80, panelW - 20));
        doneButton = addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(this.width / 2 - doneWidth / 2, this.height - DONE_BUTTON_Y, doneWidth, CONTROL_HEIGHT)
                .build());

        // Re-clamps the kept scroll against the new viewport and places every control before the
        // first frame.
        setControlsScroll(controlsScroll);
    }

    @Override
    public void onClose() {
        // Settings are changed live in ClientConfig, but they are only saved here when the screen
        // closes.
        ClientConfig.saveAll();
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    /**
     * These three overrides draw nothing, so the game shows through around the panel.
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
        // Positions are refreshed every frame before drawing, so visibility matches the current
        // scroll.
        updateControlPositions();

        guiGraphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BACKGROUND_COLOR);
        guiGraphics.fill(panelX + 2, panelY + 2, panelX + panelW - 2, panelY + panelH - 2, PANEL_INNER_COLOR);
        drawFrame(guiGraphics, panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BORDER_COLOR);

        guiGraphics.fill(previewAreaX, previewAreaY, previewAreaX + previewAreaW, previewAreaY + previewAreaH, PREVIEW_BACKGROUND_COLOR);
        drawFrame(guiGraphics, previewAreaX, previewAreaY, previewAreaX + previewAreaW, previewAreaY + previewAreaH, PREVIEW_BORDER_COLOR);

        // Preview content is inset 6 px on each side; a preview area 12 px wide or less leaves
        // nothing to draw, so the renderer is skipped.
        int previewInnerX = previewAreaX + PREVIEW_INNER_PADDING;
        int previewInnerY = previewAreaY + PREVIEW_INNER_PADDING;
        int previewInnerW = Math.max(0, previewAreaW - PREVIEW_INNER_PADDING * 2);
        int previewInnerH = Math.max(0, previewAreaH - PREVIEW_INNER_PADDING * 2);
        if (previewInnerW > 0 && previewInnerH > 0) {
            // The preview uses the local player when there is one and null otherwise; the current
            // wall-clock time is passed to the renderer each frame.
            LivingEntity previewEntity = this.minecraft != null ? this.minecraft.player : null;
            HudHealthBarRenderer.renderResponsiveMenuPreview(guiGraphics, previewEntity, 34.0F, 50.0F, System.currentTimeMillis(), 1.0F,
                previewInnerX, previewInnerY, previewInnerW, previewInnerH);
        }

        // Done is hidden during the base render pass so the scissor does not clip it and it is not
        // drawn twice; it is then restored and drawn on its own.
        boolean doneVisible = doneButton != null && doneButton.visible;
        if (doneButton != null) {
            doneButton.visible = false;
        }
        // The scissor limits the base pass to the controls viewport. A zero-size viewport skips
        // the pass, so no widgets are drawn at all.
        if (controlsViewportW > 0 && controlsViewportH > 0) {
            guiGraphics.enableScissor(controlsViewportX, controlsViewportY, controlsViewportX + controlsViewportW, controlsViewportY + controlsViewportH);
            super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            guiGraphics.disableScissor();
        }

        if (doneButton != null) {
            doneButton.visible = doneVisible;
            doneButton.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }

        // Drawn last so the scrollbar sits above the panel and the controls.
        renderScrollbar(guiGraphics);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only consumed over the viewport when there is something to scroll; one wheel notch
        // (scrollY 1) moves 24 px, one row, and positive scrollY moves the grid toward the top.
        if (isInsideControlsViewport(mouseX, mouseY) && maxControlsScroll() > 0.0D) {
            setControlsScroll(controlsScroll - scrollY * ROW_SPACING);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.buttonInfo().button();
        // Left click on the track or its 2 px margin starts a drag and jumps the scroll at once.
        if (button == 0 && maxControlsScroll() > 0.0D && isInsideScrollbar(mouseX, mouseY)) {
            int thumbY = scrollbarThumbY();
            int thumbHeight = scrollbarThumbHeight();
            draggingScrollbar = true;
            // On the thumb the grab point is kept; elsewhere on the track the thumb is centered on
            // the cursor, e.g. a 42 px thumb gives offset 21.
            scrollbarDragOffsetY = mouseY >= thumbY && mouseY <= thumbY + thumbHeight ? (int) mouseY - thumbY : thumbHeight / 2;
            scrollFromScrollbarMouse(mouseY);
            return true;
        }
        // Clicks outside both the viewport and the Done button are not passed to the widgets and
        // return false.
        if (!isInsideControlsViewport(mouseX, mouseY) && (doneButton == null || !doneButton.isMouseOver(mouseX, mouseY))) {
            return false;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        double mouseY = event.y();
        int button = event.buttonInfo().button();
        // Only left-button drags that began on the scrollbar are taken; other drags go to the
        // widgets.
        if (draggingScrollbar && button == 0) {
            scrollFromScrollbarMouse(mouseY);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Ending a scrollbar drag consumes the release, so the widgets never see it.
        if (draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.mouseReleased(event);
    }

    private void configureLayout() {
        // Panel is at most 340 px wide and keeps an 8 px margin on each side; on a 300 px screen
        // it is 284 px wide at x 8. It is never narrower than 1 px.
        panelW = Math.max(1, Math.min(PANEL_WIDTH, this.width - SCREEN_MARGIN * 2));
        panelX = (this.width - panelW) / 2;
        panelY = PANEL_Y;

        // Bottom stops 6 px above the Done button row, but stays at least 1 px below panelY so
        // panelH is never zero or negative on very short screens.
        int panelBottom = Math.max(panelY + 1, this.height - DONE_BUTTON_Y - CONTROLS_BOTTOM_PADDING);
        panelH = panelBottom - panelY;

        previewAreaX = panelX + PANEL_HORIZONTAL_PADDING + 2;
        previewAreaW = Math.max(1, panelW - (PANEL_HORIZONTAL_PADDING + 2) * 2);
        previewAreaY = panelY + PREVIEW_TOP_PADDING;
        // Room the preview may use while leaving the controls at least 56 px. Height 240 gives 206
        // - 6 - 56 - 8 - 26 = 110, so the preview gets 72. Below 40 px it takes max(24, room),
        // which can squeeze the controls below their minimum.
        int maxPreviewHeight = panelBottom - CONTROLS_BOTTOM_PADDING - MIN_CONTROLS_VIEW_HEIGHT - CONTROLS_TOP_GAP - previewAreaY;
        previewAreaH = maxPreviewHeight >= PREVIEW_MIN_HEIGHT ? Math.min(PREVIEW_PREFERRED_HEIGHT, maxPreviewHeight) : Math.max(24, maxPreviewHeight);

        controlsViewportX = panelX + PANEL_HORIZONTAL_PADDING;
        controlsViewportY = previewAreaY + previewAreaH + CONTROLS_TOP_GAP;
        int controlsBottom = panelBottom - CONTROLS_BOTTOM_PADDING;
        controlsViewportH = Math.max(0, controlsBottom - controlsViewportY);

        // Right-side gutter is reserved for the scrollbar. A 340 px panel gives 312 px, so two 151
        // px columns with a 10 px gap make a 312 px wide viewport.
        int availableControlsWidth = Math.max(2, panelW - PANEL_HORIZONTAL_PADDING * 2 - SCROLLBAR_GUTTER);
        controlColumnWidth = Math.max(1, (availableControlsWidth - COLUMN_GAP) / 2);
        controlsViewportW = controlColumnWidth * 2 + COLUMN_GAP;
    }

    /**
     * Records the grid cell before registering, so the widget is both drawn and repositioned.
     */
    private <T extends AbstractWidget> T addControl(T widget, int column, int row) {
        controlSlots.add(new ControlSlot(widget, column, row));
        return addRenderableWidget(widget);
    }

    private void updateControlPositions() {
        int scrollOffset = (int) Math.round(controlsScroll);
        int rightX = controlsViewportX + controlColumnWidth + COLUMN_GAP;
        for (ControlSlot slot : controlSlots) {
            // Row y in content space minus the rounded scroll. With the viewport at 106 and scroll
            // 30, row 2 lands at 106 + 48 - 30 = 124.
            int y = controlsViewportY + slot.row() * ROW_SPACING - scrollOffset;
            slot.widget().setX(slot.column() == 0 ? controlsViewportX : rightX);
            slot.widget().setY(y);
            // Only rows that fit wholly inside the viewport are shown; a row cut by either edge is
            // hidden, e.g. row 1 at y 100 < 106.
            slot.widget().visible = y >= controlsViewportY && y + slot.widget().getHeight() <= controlsViewportY + controlsViewportH;
        }
    }

    private void setControlsScroll(double value) {
        // Clamped into 0..maxControlsScroll, so wheel, drag and re-init can pass out-of-range
        // values.
        controlsScroll = Math.max(0.0D, Math.min(maxControlsScroll(), value));
        updateControlPositions();
    }

    private double maxControlsScroll() {
        // Content height drops the gap after the last row: 9 * 24 - 4 = 212. With a 94 px viewport
        // the maximum scroll is 118; with a viewport of 212 px or more it is 0 and scrolling is
        // off.
        int contentHeight = CONTROL_ROW_COUNT * ROW_SPACING - (ROW_SPACING - CONTROL_HEIGHT);
        return Math.max(0, contentHeight - controlsViewportH);
    }

    /**
     * Half-open bounds, so the first pixel past the right or bottom edge counts as outside.
     */
    private boolean isInsideControlsViewport(double mouseX, double mouseY) {
        return mouseX >= controlsViewportX && mouseX < controlsViewportX + controlsViewportW
            && mouseY >= controlsViewportY && mouseY < controlsViewportY + controlsViewportH;
    }

    private int scrollbarX() {
        // Track sits 13 px in from the panel's right edge, in the gutter to the right of the
        // viewport: a 340 px panel puts it at panelX + 327, past the viewport's right edge at
        // panelX + 322.
        return panelX + panelW - PANEL_HORIZONTAL_PADDING + 1 - SCROLLBAR_WIDTH;
    }

    private boolean isInsideScrollbar(double mouseX, double mouseY) {
        int scrollbarX = scrollbarX();
        // The hit area reaches 2 px beyond the 4 px track on each side to make the thin bar easier
        // to grab.
        return mouseX >= scrollbarX - 2 && mouseX <= scrollbarX + SCROLLBAR_WIDTH + 2
            && mouseY >= controlsViewportY && mouseY <= controlsViewportY + controlsViewportH;
    }

    private int scrollbarThumbHeight() {
        int contentHeight = CONTROL_ROW_COUNT * ROW_SPACING - (ROW_SPACING - CONTROL_HEIGHT);
        if (contentHeight <= 0 || controlsViewportH <= 0) {
            return 0;
        }
        // Thumb height is proportional to the visible share of the content and is held between 14
        // px and the track height: 94 * 94 / 212 rounds to 42.
        return Math.min(controlsViewportH, Math.max(MIN_SCROLLBAR_THUMB_HEIGHT, Math.round(controlsViewportH * ((float) controlsViewportH / contentHeight))));
    }

    private int scrollbarThumbY() {
        double maxScroll = maxControlsScroll();
        int thumbHeight = scrollbarThumbHeight();
        // Travel is the track length left for the thumb top; a 94 px track with a 42 px thumb
        // gives 52.
        int travel = Math.max(0, controlsViewportH - thumbHeight);
        if (maxScroll <= 0.0D || travel <= 0) {
            return controlsViewportY;
        }
        return controlsViewportY + (int) Math.round(travel * (controlsScroll / maxScroll));
    }

    private void scrollFromScrollbarMouse(double mouseY) {
        int thumbHeight = scrollbarThumbHeight();
        int travel = Math.max(0, controlsViewportH - thumbHeight);
        if (travel <= 0) {
            setControlsScroll(0.0D);
            return;
        }
        // Cursor position minus the grab offset gives the thumb top, mapped linearly onto the
        // scroll range. A top 26 px down a 52 px travel gives 0.5 * 118 = 59; values past either
        // end are clamped by setControlsScroll.
        double thumbTop = mouseY - scrollbarDragOffsetY;
        double normalized = (thumbTop - controlsViewportY) / travel;
        setControlsScroll(normalized * maxControlsScroll());
    }

    private void renderScrollbar(GuiGraphicsExtractor guiGraphics) {
        // Hidden when everything fits, matching the check in mouseClicked that ignores the track
        // then.
        if (maxControlsScroll() <= 0.0D || controlsViewportH <= 0) {
            return;
        }
        int x = scrollbarX();
        int thumbY = scrollbarThumbY();
        int thumbHeight = scrollbarThumbHeight();
        guiGraphics.fill(x, controlsViewportY, x + SCROLLBAR_WIDTH, controlsViewportY + controlsViewportH, 0x44000000);
        guiGraphics.fill(x, thumbY, x + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xB0D8D8D8);
    }

    /**
     * Logical grid cell of a control; pixel coordinates are never stored here.
     */
    private record ControlSlot(AbstractWidget widget, int column, int row) {
    }

    /**
     * Four 1 px strips inside the rectangle's edges; fill excludes x1 and y1, so the right and
     * bottom strips start at x1 - 1 and y1 - 1.
     */
    private static void drawFrame(GuiGraphicsExtractor guiGraphics, int x0, int y0, int x1, int y1, int color) {
        guiGraphics.fill(x0, y0, x1, y0 + 1, color);
        guiGraphics.fill(x0, y1 - 1, x1, y1, color);
        guiGraphics.fill(x0, y0, x0 + 1, y1, color);
        guiGraphics.fill(x1 - 1, y0, x1, y1, color);
    }

    private static Component enabledLabel() {
        return toggleLabel(Component.translatable("menu.betterhealthbars.enabled"), ClientConfig.enabled());
    }

    private static Component showPlayersLabel() {
        return toggleLabel(Component.translatable("menu.betterhealthbars.show_players"), ClientConfig.showPlayers());
    }

    private static Component showNameLabel() {
        return toggleLabel(Component.translatable("menu.betterhealthbars.show_name"), ClientConfig.showName());
    }

    private static Component bossBarLabel() {
        return toggleLabel(Component.translatable("menu.betterhealthbars.hide_boss_bar"), ClientConfig.hideVanillaBossBar());
    }

    private static Component rgbLabel() {
        return toggleLabel(Component.literal("RGB"), ClientConfig.rgbEnabled());
    }

    private static Component outlineLabel() {
        return toggleLabel(Component.translatable("menu.betterhealthbars.show_outline"), ClientConfig.showOutline());
    }

    /**
     * The label is copied before appending so the shared base component is not changed; the value
     * reads On in green or Off in red.
     */
    private static Component toggleLabel(Component label, boolean enabled) {
        return label.copy().append(": ")
            .append(Component.translatable(enabled ? "menu.betterhealthbars.on" : "menu.betterhealthbars.off")
                .withStyle(enabled ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    private static Component renderModeLabel() {
        // The translation key is built from the lowercase constant name, using Locale.ROOT so
        // lowercasing does not depend on the user's locale.
        return Component.translatable("menu.betterhealthbars.render_mode").append(": ")
            .append(Component.translatable("menu.betterhealthbars.render_mode."
                + ClientConfig.renderMode().name().toLowerCase(Locale.ROOT)));
    }

    /**
     * Any preset other than FREE and TOP_RIGHT is shown as top_left.
     */
    private static Component positionLabel() {
        String key;
        if (ClientConfig.positionPreset() == ClientConfig.PositionPreset.FREE) {
            key = "free";
        } else if (ClientConfig.positionPreset() == ClientConfig.PositionPreset.TOP_RIGHT) {
            key = "top_right";
        } else {
            key = "top_left";
        }
        return Component.translatable("menu.betterhealthbars.position").append(": ")
            .append(Component.translatable("menu.betterhealthbars.position." + key));
    }

    private static Component displayLabel() {
        // Switch expression must cover every DisplayMode constant, so adding one needs a color
        // here before the code compiles.
        int color = switch (ClientConfig.displayMode()) {
            case BAR_ONLY -> ClientConfig.PresetColor.LIGHT_GRAY.rgb();
            case BAR_AND_HEALTH -> ClientConfig.PresetColor.LIME.rgb();
            case BAR_AND_PERCENT -> ClientConfig.PresetColor.LIGHT_BLUE.rgb();
        };
        return Component.translatable("menu.betterhealthbars.display_mode").append(": ")
            .append(Component.translatable("menu.betterhealthbars.display_mode."
                + ClientConfig.displayMode().name().toLowerCase(Locale.ROOT))
                .withStyle(style -> style.withColor(color)));
    }

    private static Component colorPresetLabel() {
        // The value text is tinted with the chosen preset's own RGB color.
        String key = "menu.betterhealthbars.color." + ClientConfig.presetColor().name().toLowerCase(Locale.ROOT);
        return Component.translatable("menu.betterhealthbars.color_preset").append(": ")
            .append(Component.translatable(key)
                .withStyle(style -> style.withColor(ClientConfig.presetColor().rgb())));
    }

    private static Component barStyleLabel() {
        String key = "menu.betterhealthbars.bar_style." + ClientConfig.barStyle().name().toLowerCase(Locale.ROOT);
        return Component.translatable("menu.betterhealthbars.bar_style").append(": ")
            .append(Component.translatable(key));
    }

    /**
     * Wraps to the first constant after the last one through the ordinal modulo the value count.
     */
    private static ClientConfig.RenderMode nextRenderMode(ClientConfig.RenderMode current) {
        ClientConfig.RenderMode[] values = ClientConfig.RenderMode.values();
        return values[(current.ordinal() + 1) % values.length];
    }

    /**
     * Only switches between TOP_LEFT and TOP_RIGHT; FREE moves to TOP_LEFT, and this button never
     * chooses FREE.
     */
    private static ClientConfig.PositionPreset nextHudPosition(ClientConfig.PositionPreset current) {
        if (current == ClientConfig.PositionPreset.FREE) {
            return ClientConfig.PositionPreset.TOP_LEFT;
        }
        return current == ClientConfig.PositionPreset.TOP_RIGHT ? ClientConfig.PositionPreset.TOP_LEFT
            : ClientConfig.PositionPreset.TOP_RIGHT;
    }

    private static ClientConfig.DisplayMode nextDisplay(ClientConfig.DisplayMode current) {
        ClientConfig.DisplayMode[] values = ClientConfig.DisplayMode.values();
        return values[(current.ordinal() + 1) % values.length];
    }

    private static ClientConfig.BarStyle nextBarStyle(ClientConfig.BarStyle current) {
        // CLASSIC moves to PIXEL and any other style moves to CLASSIC.
        return current == ClientConfig.BarStyle.CLASSIC ? ClientConfig.BarStyle.PIXEL : ClientConfig.BarStyle.CLASSIC;
    }

    private static ClientConfig.PresetColor nextPresetColor(ClientConfig.PresetColor current) {
        ClientConfig.PresetColor[] values = ClientConfig.PresetColor.values();
        return values[(current.ordinal() + 1) % values.length];
    }

    /**
     * Integer slider over min..max that writes each changed value to its consumer.
     */
    private static final class IntSlider extends AbstractSliderButton {
        private final Component label;
        private final int min;
        private final int max;
        private final IntConsumer consumer;

        private IntSlider(int x, int y, int width, int height, Component label, int min, int max, int initialValue, IntConsumer consumer) {
            // The base slider stores a 0..1 position; the message starts empty because label is
            // not assigned until the super constructor has returned.
            super(x, y, width, height, Component.empty(), normalize(initialValue, min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            // Builds the real label now that the fields are set.
            updateMessage();
        }

        /**
         * Maps the initial value into 0..1 after clamping, e.g. 16 in 1..30 gives 15 / 29 ≈ 0.517.
         */
        private static double normalize(int value, int min, int max) {
            int clampedValue = Math.max(min, Math.min(max, value));
            return (double) (clampedValue - min) / (max - min);
        }

        private int actualValue() {
            // Rounds back to an integer and clamps: position 0.5 in 1..30 gives 15.5, rounded to
            // 16.
            int calculated = (int) Math.round(min + (max - min) * value);
            return Math.max(min, Math.min(max, calculated));
        }

        @Override
        protected void updateMessage() {
            setMessage(label.copy().append(": " + actualValue()));
        }

        @Override
        protected void applyValue() {
            // Called by the base slider when the position changes, so ClientConfig gets each new
            // value while the slider moves.
            consumer.accept(actualValue());
        }
    }

    /**
     * Double slider over min..max; it displays two decimals and leaves rounding of the stored
     * value to its consumer.
     */
    private static final class DoubleSlider extends AbstractSliderButton {
        private final Component label;
        private final double min;
        private final double max;
        private final DoubleConsumer consumer;

        private DoubleSlider(int x, int y, int width, int height, Component label, double min, double max, double initialValue, DoubleConsumer consumer) {
            super(x, y, width, height, Component.empty(), normalize(initialValue, min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            updateMessage();
        }

        private static double normalize(double value, double min, double max) {
            double clampedValue = Math.max(min, Math.min(max, value));
            return (clampedValue - min) / (max - min);
        }

        private double actualValue() {
            // Linear map from position to value: opacity 0.10..1.00 at position 0.5 gives 0.55.
            // The clamp keeps the value inside the range.
            double calculated = min + (max - min) * value;
            return Math.max(min, Math.min(max, calculated));
        }

        @Override
        protected void updateMessage() {
            // Locale.ROOT keeps the decimal point fixed whatever the user's locale.
            setMessage(label.copy().append(": " + String.format(Locale.ROOT, "%.2f", actualValue())));
        }

        @Override
        protected void applyValue() {
            consumer.accept(actualValue());
        }
    }
}
