/*
 * Drives the look-at health bar. Each client tick updates one shared tracked state holding the
 * target, smoothed displayed health, alpha and grace ticks, and the render handlers only read that
 * state. A newly looked-at target appears at once, a target the player looks away from is held for
 * up to 10 ticks while it stays a valid soft target, and otherwise the bar fades out and the state
 * clears. The above-head bar is copied into the level render state during extraction and drawn
 * later in the geometry submit event. The enabled flag, render mode and open screens gate both the
 * HUD bar and the world bar.
 */
package com.velsavan.betterhealthbars.client.render;

import com.velsavan.betterhealthbars.BetterHealthBars;
import com.velsavan.betterhealthbars.client.animation.AnimationHelper;
import com.velsavan.betterhealthbars.client.target.TargetTracker;
import com.velsavan.betterhealthbars.client.target.TrackedTargetState;
import com.velsavan.betterhealthbars.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = BetterHealthBars.MODID, value = Dist.CLIENT)
public final class HealthBarRenderController {
    /**
     * Single shared state, written only by the tick handler and read by the render handlers.
     */
    private static final TrackedTargetState STATE = new TrackedTargetState();

    /**
     * Number of ticks a target keeps its bar after leaving the crosshair.
     */
    private static final int TARGET_GRACE_TICKS = 10;
    /**
     * Per-tick alpha steps: toward 1 while looked at, more slowly toward 1 while held by grace,
     * and toward 0 once lost.
     */
    private static final float FADE_IN_STEP = 0.18f;
    private static final float SOFT_TARGET_ALPHA_STEP = 0.10f;
    private static final float LOST_TARGET_FADE_STEP = 0.14f;
    /**
     * Key that carries the extracted world bar from the extract event to the geometry submit
     * event.
     */
    private static final ContextKey<WorldHealthBarRenderer.RenderState> WORLD_BAR_RENDER_STATE =
            new ContextKey<>(Identifier.fromNamespaceAndPath(BetterHealthBars.MODID, "world_health_bar"));

    private HealthBarRenderController() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Clearing here means no entity from a previous world is kept once the player or level
        // goes away.
        if (mc.player == null || mc.level == null) {
            STATE.clear();
            return;
        }

        // Clearing while disabled makes a re-enable start from an empty state.
        if (!ClientConfig.enabled()) {
            STATE.clear();
            return;
        }

        LivingEntity lookedAt = TargetTracker.getCurrentLookTarget();

        if (lookedAt != null) {
            // For the same entity as last tick, displayed health eases toward the real value,
            // floored at 0, at rate 0.25, and alpha climbs.
            if (STATE.getTarget() != null && STATE.getTarget() == lookedAt) {
                float rawHealth = Math.max(0.0f, lookedAt.getHealth());
                float displayed = AnimationHelper.approach(STATE.getDisplayedHealth(), rawHealth, 0.25f);
                STATE.setDisplayedHealth(displayed);
                STATE.setAlpha(AnimationHelper.moveToward(STATE.getAlpha(), 1.0f, FADE_IN_STEP));
            } else {
                // A new target snaps its health with no animation and raises alpha to at least
                // 0.35, so the bar shows at once; a higher alpha left from the previous target is
                // kept.
                STATE.setTarget(lookedAt);
                STATE.setDisplayedHealth(Math.max(0.0f, lookedAt.getHealth()));
                STATE.setAlpha(Math.max(STATE.getAlpha(), 0.35f));
            }

            // Looking at the target refills the grace period every tick.
            STATE.setGraceTicks(TARGET_GRACE_TICKS);
            return;
        }

        LivingEntity current = STATE.getTarget();

        if (current != null) {
            // Drops the target at once, with no fade, if it changed level, was removed or died.
            if (current.level() != mc.level || current.isRemoved() || !current.isAlive()) {
                STATE.clear();
                return;
            }

            // Drops a held player if player bars were turned off in the meantime.
            if (current instanceof Player && !ClientConfig.showPlayers()) {
                STATE.clear();
                return;
            }

            // Grace counts down only on this path, so a held target lasts 10 ticks after it was
            // last looked at; health eases more slowly here, at rate 0.20.
            if (TargetTracker.isStillValidSoftTarget(current) && STATE.getGraceTicks() > 0) {
                STATE.tickGrace();

                float rawHealth = Math.max(0.0f, current.getHealth());
                float displayed = AnimationHelper.approach(STATE.getDisplayedHealth(), rawHealth, 0.20f);
                STATE.setDisplayedHealth(displayed);
                STATE.setAlpha(AnimationHelper.moveToward(STATE.getAlpha(), 1.0f, SOFT_TARGET_ALPHA_STEP));
                return;
            }
        }

        // Reached with no held target, or when grace ran out or the soft target no longer
        // qualifies.
        fadeOutAndClearIfNeeded();
    }

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        // Drawn only after the crosshair layer, so the HUD bar is drawn once per frame.
        if (!VanillaGuiLayers.CROSSHAIR.equals(event.getName())) {
            return;
        }

        if (!ClientConfig.enabled()) {
            return;
        }

        // Hidden while any screen is open.
        if (Minecraft.getInstance().gui.screen() != null) {
            return;
        }

        LivingEntity target = STATE.getTarget();
        // An alpha of 0.01 or below counts as invisible, the same threshold at which
        // fadeOutAndClearIfNeeded clears the state.
        if (target == null || STATE.getAlpha() <= 0.01f) {
            return;
        }

        renderHud(event.getGuiGraphics(), target, STATE.getDisplayedHealth(), STATE.getAlpha());
    }

    @SubscribeEvent
    public static void onExtractLevelRenderState(ExtractLevelRenderStateEvent event) {
        if (!ClientConfig.enabled()) {
            return;
        }

        if (Minecraft.getInstance().gui.screen() != null) {
            return;
        }

        LivingEntity target = STATE.getTarget();
        if (target == null || STATE.getAlpha() <= 0.01f) {
            return;
        }

        ClientConfig.RenderMode renderMode = ClientConfig.renderMode();
        // Only these two modes include the above-head bar.
        if (renderMode != ClientConfig.RenderMode.ABOVE_HEAD_ONLY && renderMode != ClientConfig.RenderMode.BOTH) {
            return;
        }

        float partialTick = event.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        WorldHealthBarRenderer.RenderState renderState = WorldHealthBarRenderer.extract(target, STATE.getDisplayedHealth(), STATE.getAlpha(), partialTick);
        // extract may return null; then nothing is stored, and the submit handler draws nothing
        // this frame.
        if (renderState != null) {
            event.getRenderState().setRenderData(WORLD_BAR_RENDER_STATE, renderState);
        }
    }

    @SubscribeEvent
    public static void onSubmitCustomGeometry(SubmitCustomGeometryEvent event) {
        // Relies on the extract handler, where every enable, screen and mode check has already
        // been made.
        WorldHealthBarRenderer.RenderState renderState = event.getLevelRenderState().getRenderData(WORLD_BAR_RENDER_STATE);
        if (renderState == null) {
            return;
        }

        WorldHealthBarRenderer.render(
                event.getPoseStack(),
                event.getSubmitNodeCollector(),
                event.getLevelRenderState().cameraRenderState,
                renderState
        );
    }

    private static void renderHud(GuiGraphicsExtractor guiGraphics, LivingEntity target, float displayedHealth, float alpha) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getWindow() == null) {
            return;
        }

        ClientConfig.RenderMode renderMode = ClientConfig.renderMode();
        if (renderMode != ClientConfig.RenderMode.HUD_ONLY && renderMode != ClientConfig.RenderMode.BOTH) {
            return;
        }

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        // Gap in GUI pixels kept from the screen edges by the fixed presets.
        int margin = 20;

        int barWidth = HudHealthBarRenderer.getHudTotalWidth();
        int barHeight = HudHealthBarRenderer.getHudTotalHeight();
        // Largest offsets that keep the whole bar on screen, or zero when the bar is larger than
        // the screen.
        int maxX = Math.max(0, screenWidth - barWidth);
        int maxY = Math.max(0, screenHeight - barHeight);
        int topY = clamp(margin, 0, maxY);

        int x;
        int y;

        switch (ClientConfig.positionPreset()) {
            case TOP_LEFT -> {
                x = clamp(margin, 0, maxX);
                y = topY;
            }
            case TOP_RIGHT -> {
                // For example, a 427-wide screen and a 120-wide bar give 427 - 120 - 20 = 287,
                // which is within the maximum of 307.
                x = clamp(screenWidth - barWidth - margin, 0, maxX);
                y = topY;
            }
            case FREE -> {
                x = ClientConfig.resolveFreeX(maxX);
                y = ClientConfig.resolveFreeY(maxY);
            }
            // Any preset other than these three throws, so a new preset needs a case added here.
            default -> throw new IllegalStateException("Unexpected HUD position: " + ClientConfig.positionPreset());
        }

        HudHealthBarRenderer.render(guiGraphics, target, displayedHealth, alpha, x, y);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Does nothing without a target; otherwise it fades alpha and clears the state once alpha
     * reaches 0.01 or below, which stops both render paths.
     */
    private static void fadeOutAndClearIfNeeded() {
        if (STATE.getTarget() == null) {
            return;
        }

        STATE.setAlpha(AnimationHelper.moveToward(STATE.getAlpha(), 0.0f, LOST_TARGET_FADE_STEP));
        if (STATE.getAlpha() <= 0.01f) {
            STATE.clear();
        }
    }

}
