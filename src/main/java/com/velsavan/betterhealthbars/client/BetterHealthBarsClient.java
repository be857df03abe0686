/*
 * Client-only entry point that registers the client config spec and offers the mod's config screen
 * through the config screen extension point. It also hooks key mapping registration and
 * picture-in-picture renderer registration onto the mod event bus. Both of those listeners run
 * later, when the mod bus fires its registration events.
 */
package com.velsavan.betterhealthbars.client;

import com.velsavan.betterhealthbars.BetterHealthBars;
import com.velsavan.betterhealthbars.client.input.ModKeybinds;
import com.velsavan.betterhealthbars.client.render.pip.FadingEntityRenderState;
import com.velsavan.betterhealthbars.client.render.pip.FadingEntityRenderer;
import com.velsavan.betterhealthbars.config.ClientConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = BetterHealthBars.MODID, dist = Dist.CLIENT)
public final class BetterHealthBarsClient {
    public BetterHealthBarsClient(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // The factory ignores its first argument and hands the calling screen to the config screen
        // as its parent.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (ignored, parent) -> new BetterHealthBarsConfigScreen(parent)
        );

        modBus.addListener(BetterHealthBarsClient::registerKeyMappings);
        modBus.addListener(BetterHealthBarsClient::registerPictureInPictureRenderers);
    }

    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // The keybind fields stay null until this runs, which is why ClientInputHandler
        // null-checks them every tick.
        ModKeybinds.register(event);
    }

    public static void registerPictureInPictureRenderers(RegisterPictureInPictureRenderersEvent event) {
        // Pairs FadingEntityRenderState with FadingEntityRenderer, so GUI code that submits that
        // state type is drawn by a new instance of this renderer.
        event.register(FadingEntityRenderState.class, FadingEntityRenderer::new);
    }
}
