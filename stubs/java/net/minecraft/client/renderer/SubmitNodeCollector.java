package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's world submit list: geometry is drawn at once through a printing buffer
 * and texts are printed where the pose puts them (camera-relative in the level).
 */
public class SubmitNodeCollector {
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(poseStack.last(), buffers.getBuffer(renderType));
        buffers.endBatch();
    }

    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int packedLight, int color, int backgroundColor, int outlineColor) {
        Vector3f at = poseStack.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
        Main.draw(String.format("world text \"%s\" at (%.3f, %.3f, %.3f) %s", text.getString(), at.x, at.y, at.z, Main.hex(color)));
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
