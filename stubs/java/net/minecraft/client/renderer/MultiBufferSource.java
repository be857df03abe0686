/*
 * Records vertices as text and prints them as quads when a batch ends, instead of filling GPU
 * buffers.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Stand-in for Minecraft's buffer source: its buffers record each vertex after the pose and
 * print the quads (through Main.draw) when the batch ends.
 */
@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final List<QuadRecorder> buffers = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            QuadRecorder buffer = new QuadRecorder(renderType.name());
            buffers.add(buffer);
            return buffer;
        }

        public void endBatch() {
            buffers.forEach(QuadRecorder::flush);
            buffers.clear();
        }
    }

    final class QuadRecorder implements VertexConsumer {
        private final String renderType;
        private final StringBuilder quad = new StringBuilder();
        private int vertices;

        private QuadRecorder(String renderType) {
            this.renderType = renderType;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            if (vertices == 4) {
                flush();
            }
            vertices++;
            quad.append(String.format(" (%.3f, %.3f, %.3f)", x, y, z));
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            quad.append(' ').append(Main.hex(alpha << 24 | red << 16 | green << 8 | blue));
            return this;
        }

        /**
         * UV and light are dropped here, unlike the game's vertex buffers, so printed quads show
         * only positions and colors.
         */
        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int packedLight) {
            return this;
        }

        private void flush() {
            if (vertices > 0) {
                Main.draw("quad " + renderType + quad);
            }
            quad.setLength(0);
            vertices = 0;
        }
    }
}
