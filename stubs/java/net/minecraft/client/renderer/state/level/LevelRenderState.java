package net.minecraft.client.renderer.state.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.context.ContextKey;

/**
 * Stand-in for Minecraft's level snapshot for a frame: the camera and data that mods attach.
 */
public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    public <T> void setRenderData(ContextKey<T> key, T value) {
        renderData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(ContextKey<T> key) {
        return (T) renderData.get(key);
    }
}
