package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's entity snapshot for drawing.
 */
public class EntityRenderState {
    /**
     * Minecraft's list is typed; here it holds Object.
     */
    public final List<Object> shadowPieces = new ArrayList<>();
    public int outlineColor;
    public int lightCoords;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
}
