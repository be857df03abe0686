/*
 * Runs each client tick and drains the queued presses of the mod's two keys. A toggle press flips
 * the enabled flag and saves the config. An open-config press shows the config screen, but only
 * when no other screen is open.
 */
package com.velsavan.betterhealthbars.client.input;

import com.velsavan.betterhealthbars.BetterHealthBars;
import com.velsavan.betterhealthbars.client.BetterHealthBarsConfigScreen;
import com.velsavan.betterhealthbars.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = BetterHealthBars.MODID, value = Dist.CLIENT)
public final class ClientInputHandler {
    private ClientInputHandler() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Null until key mappings have been registered, so ticks before that skip the key.
        if (ModKeybinds.TOGGLE_BAR != null) {
            // The loop handles every press queued since the last tick, saving once per press; an
            // even number of presses leaves the flag unchanged.
            while (ModKeybinds.TOGGLE_BAR.consumeClick()) {
                ClientConfig.setEnabled(!ClientConfig.enabled());
                ClientConfig.saveAll();
            }
        }

        if (ModKeybinds.OPEN_CONFIG != null) {
            while (ModKeybinds.OPEN_CONFIG.consumeClick()) {
                if (mc.gui.screen() == null) {
                    // Opened with a null parent, since it is reached from gameplay rather than
                    // from another screen.
                    mc.gui.setScreen(new BetterHealthBarsConfigScreen(null));
                }
            }
        }
    }
}
