package com.velsavan.betterhealthbars.client.render.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.state.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * One entity preview in a GUI box. color carries the bar's opacity in all four channels, so the
 * model fades with the bar.
 */
public record FadingEntityRenderState(
        EntityRenderState renderState,
        Vector3f translation,
        Quaternionf rotation,
        Quaternionf cameraAngle,
        int x0,
        int y0,
        int x1,
        int y1,
        float scale,
        int color,
        ScreenRectangle scissorArea
) implements PictureInPictureRenderState {
}
