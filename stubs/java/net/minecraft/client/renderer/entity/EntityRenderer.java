package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Stand-in for Minecraft's entity renderer: it snapshots an entity and draws the snapshot.
 */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    public abstract S createRenderState(T entity, float partialTick);

    public abstract void render(S state, PoseStack poseStack, MultiBufferSource bufferSource);
}
