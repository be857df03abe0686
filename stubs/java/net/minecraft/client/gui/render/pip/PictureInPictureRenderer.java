package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.render.state.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Stand-in for Minecraft's picture-in-picture renderer: it draws a state through its buffers,
 * which the stand-in prints instead of rendering to a texture.
 */
public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> {
    protected final MultiBufferSource.BufferSource bufferSource;

    protected PictureInPictureRenderer(MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public final void prepare(T state, PoseStack poseStack) {
        renderToTexture(state, poseStack);
        bufferSource.endBatch();
    }

    protected abstract void renderToTexture(T state, PoseStack poseStack);

    public abstract String getTextureLabel();
}
