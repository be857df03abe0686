package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

/**
 * Stand-in for Minecraft's entity render dispatcher. Its one renderer, for living entities,
 * draws a model as the six white quads of the entity's box, turned by the body rotation.
 */
public class EntityRenderDispatcher {
    private static final RenderType MODEL = RenderType.create("entity_box", null);
    private final LivingRenderer livingRenderer = new LivingRenderer();

    /**
     * Any living entity gets the one shared box renderer here, whereas the game looks up the
     * renderer registered for the entity's type.
     */
    public EntityRenderer<LivingEntity, LivingEntityRenderState> getRenderer(LivingEntity entity) {
        return livingRenderer;
    }

    public void render(EntityRenderState state, double x, double y, double z, PoseStack poseStack, MultiBufferSource bufferSource) {
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        livingRenderer.render((LivingEntityRenderState) state, poseStack, bufferSource);
        poseStack.popPose();
    }

    private static final class LivingRenderer extends EntityRenderer<LivingEntity, LivingEntityRenderState> {
        @Override
        public LivingEntityRenderState createRenderState(LivingEntity entity, float partialTick) {
            LivingEntityRenderState state = new LivingEntityRenderState();
            state.boundingBoxWidth = entity.getBbWidth();
            state.boundingBoxHeight = entity.getBbHeight();
            state.scale = entity.getScale();
            // Body yaw and head yaw both take the entity's plain yaw here, whereas the game
            // derives them from its separate body and head rotations.
            state.bodyRot = entity.getYRot(partialTick);
            state.yRot = entity.getYRot(partialTick);
            return state;
        }

        @Override
        public void render(LivingEntityRenderState state, PoseStack poseStack, MultiBufferSource bufferSource) {
            poseStack.pushPose();
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - state.bodyRot));
            poseStack.scale(state.scale, state.scale, state.scale);
            Matrix4f pose = poseStack.last().pose();
            VertexConsumer buffer = bufferSource.getBuffer(MODEL);
            float w = state.boundingBoxWidth / 2.0F;
            float h = state.boundingBoxHeight;
            float[][] faces = {
                    {-w, 0, -w, w, 0, -w, w, h, -w, -w, h, -w},
                    {-w, 0, w, -w, h, w, w, h, w, w, 0, w},
                    {-w, 0, -w, -w, h, -w, -w, h, w, -w, 0, w},
                    {w, 0, -w, w, 0, w, w, h, w, w, h, -w},
                    {-w, h, -w, w, h, -w, w, h, w, -w, h, w},
                    {-w, 0, -w, -w, 0, w, w, 0, w, w, 0, -w}
            };
            for (float[] face : faces) {
                for (int i = 0; i < 12; i += 3) {
                    buffer.addVertex(pose, face[i], face[i + 1], face[i + 2]).setColor(0xFFFFFFFF).setLight(state.lightCoords);
                }
            }
            poseStack.popPose();
        }
    }
}
