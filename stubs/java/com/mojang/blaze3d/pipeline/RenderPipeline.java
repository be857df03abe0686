package com.mojang.blaze3d.pipeline;

/**
 * Stand-in for Minecraft's render pipeline: a name and nothing to set up.
 */
public record RenderPipeline(String location) {
}
