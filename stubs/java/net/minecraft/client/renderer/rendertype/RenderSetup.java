package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/**
 * Stand-in for Minecraft's render setup: the pipeline a render type draws with.
 */
public record RenderSetup(RenderPipeline pipeline) {
    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public record Builder(RenderPipeline pipeline) {
        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline);
        }
    }
}
