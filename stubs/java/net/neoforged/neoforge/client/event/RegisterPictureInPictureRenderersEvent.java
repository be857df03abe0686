/*
 * Each factory runs at once on the shared buffer source, and a repeated state class replaces the
 * earlier renderer.
 */
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.gui.render.state.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.MultiBufferSource;
import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's picture-in-picture renderer registration event, posted on the mod bus.
 */
public class RegisterPictureInPictureRenderersEvent extends Event {
    private final Map<Class<?>, PictureInPictureRenderer<?>> renderers;
    private final MultiBufferSource.BufferSource bufferSource;

    public RegisterPictureInPictureRenderersEvent(Map<Class<?>, PictureInPictureRenderer<?>> renderers, MultiBufferSource.BufferSource bufferSource) {
        this.renderers = renderers;
        this.bufferSource = bufferSource;
    }

    public <T extends PictureInPictureRenderState> void register(Class<T> stateClass,
            Function<MultiBufferSource.BufferSource, PictureInPictureRenderer<T>> factory) {
        renderers.put(stateClass, factory.apply(bufferSource));
    }
}
