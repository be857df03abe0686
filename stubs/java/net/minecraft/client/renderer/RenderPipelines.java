package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/**
 * Stand-in for Minecraft's render pipelines: only those the mod names.
 */
public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("minecraft:pipeline/gui_textured");
    public static final RenderPipeline DEBUG_QUADS = new RenderPipeline("minecraft:pipeline/debug_quads");

    private RenderPipelines() {
    }
}
