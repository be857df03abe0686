package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's vertex consumer: a vertex is placed through the pose, then coloured.
 */
public interface VertexConsumer {
    /**
     * Minecraft's interface also declares setUv1, setUv2 and setNormal, which are left out here.
     */
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setLight(int packedLight);

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f position = pose.transformPosition(x, y, z, new Vector3f());
        return addVertex(position.x, position.y, position.z);
    }

    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }
}
