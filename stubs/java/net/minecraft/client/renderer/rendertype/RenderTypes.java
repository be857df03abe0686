package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's render type list: only the textured text type the mod names.
 */
public final class RenderTypes {
    private RenderTypes() {
    }

    public static RenderType text(Identifier texture) {
        return RenderType.create("text[" + texture + "]", null);
    }
}
