/*
 * Cancels the vanilla boss bar GUI layer before it draws, but only when the client config asks for
 * it to be hidden.
 */
package com.velsavan.betterhealthbars.boss;

import com.velsavan.betterhealthbars.BetterHealthBars;
import com.velsavan.betterhealthbars.config.ClientConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = BetterHealthBars.MODID, value = Dist.CLIENT)
public final class BossBarInterceptor {
    private BossBarInterceptor() {}

    @SubscribeEvent
    public static void onRenderBossBar(RenderGuiLayerEvent.Pre event) {
        // The config is checked first, so every layer passes through untouched while hiding is
        // off.
        if (!ClientConfig.hideVanillaBossBar()) {
            return;
        }

        // Only the boss overlay is cancelled; all other GUI layers still render.
        if (VanillaGuiLayers.BOSS_OVERLAY.equals(event.getName())) {
            event.setCanceled(true);
        }
    }
}
