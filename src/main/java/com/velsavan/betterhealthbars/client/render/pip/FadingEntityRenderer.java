package com.velsavan.betterhealthbars.client.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Draws a FadingEntityRenderState's entity model, with every vertex colour multiplied by the
 * state's color so the preview fades with the bar.
 */
public final class FadingEntityRenderer extends PictureInPictureRenderer<FadingEntityRenderState> {
    public FadingEntityRenderer(MultiBufferSource.BufferSource bufferSource) {
        super(bufferSource);
    }

    @Override
    protected void renderToTexture(FadingEntityRenderState state, PoseStack poseStack) {
        // The rotation already holds the camera angle, so the model is seen from that angle.
        poseStack.translate(state.translation().x, state.translation().y, state.translation().z);
        poseStack.mulPose(state.rotation());
        // Shadows are already cleared from the state, so none is drawn.
        MultiBufferSource tinted = renderType -> new TintedVertexConsumer(bufferSource.getBuffer(renderType), state.color());
        Minecraft.getInstance().getEntityRenderDispatcher().render(state.renderState(), 0.0D, 0.0D, 0.0D, poseStack, tinted);
    }

    @Override
    public String getTextureLabel() {
        return "betterhealthbars fading entity";
    }

    /**
     * Multiplies each channel by the matching channel of tint, so 0x7F7F7F7F halves white.
     */
    private record TintedVertexConsumer(VertexConsumer delegate, int tint) implements VertexConsumer {
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            delegate.addVertex(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            delegate.setColor(red * (tint >> 16 & 0xFF) / 255, green * (tint >> 8 & 0xFF) / 255, blue * (tint & 0xFF) / 255,
                    alpha * (tint >>> 24) / 255);
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            delegate.setUv(u, v);
            return this;
        }

        @Override
        public VertexConsumer setLight(int packedLight) {
            delegate.setLight(packedLight);
            return this;
        }
    }
}
