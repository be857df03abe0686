/*
 * Prints each GUI draw as one line through Main.draw, with its coordinates passed through the
 * pose, instead of queueing render states for later drawing as the game's class does.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.gui.render.state.pip.PictureInPictureRenderState;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Stand-in for Minecraft's GUI draw list: each draw is printed (through Main.draw) in GUI-scaled
 * coordinates after the pose; picture-in-picture states go to the renderer registered for their
 * class.
 */
public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<ScreenRectangle> scissorStack = new ArrayDeque<>();
    private final Map<Class<?>, PictureInPictureRenderer<?>> pictureInPictureRenderers;

    public GuiGraphicsExtractor(Map<Class<?>, PictureInPictureRenderer<?>> pictureInPictureRenderers) {
        this.pictureInPictureRenderers = pictureInPictureRenderers;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        Main.draw("fill " + box(x0, y0, x1, y1) + " " + Main.hex(color));
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int topColor, int bottomColor) {
        Main.draw("gradient " + box(x0, y0, x1, y1) + " " + Main.hex(topColor) + " to " + Main.hex(bottomColor));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int sourceWidth, int sourceHeight, int textureWidth, int textureHeight, int color) {
        boolean found = getClass().getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
        Main.draw("blit " + texture + " " + box(x, y, x + width, y + height) + " from " + u + "," + v + " " + sourceWidth + "x"
                + sourceHeight + " of " + textureWidth + "x" + textureHeight + " " + Main.hex(color) + (found ? "" : " MISSING"));
    }

    /**
     * The font and dropShadow arguments are ignored here, so no shadow is printed, while the
     * game's text drawing uses both.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        Main.draw(String.format("text \"%s\" at %.1f,%.1f scale %.2f %s", text.getString(), at.x, at.y, pose.m00(), Main.hex(color)));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    /**
     * Prints a widget with its label, as the widget's own sprite would be drawn.
     */
    public void widget(String kind, Component label, int x, int y, int width, int height) {
        Main.draw("widget " + kind + " \"" + label.getString() + "\" " + box(x, y, x + width, y + height));
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        ScreenRectangle area = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0);
        // When the new area misses the current scissor entirely, this stub pushes the whole new
        // area, where the game pushes an empty rectangle.
        ScreenRectangle cut = scissorStack.isEmpty() ? null : scissorStack.peek().intersection(area);
        scissorStack.push(cut == null ? area : cut);
    }

    public void disableScissor() {
        scissorStack.pop();
    }

    public ScreenRectangle peekScissorStack() {
        return scissorStack.peek();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void submitPictureInPictureRenderState(PictureInPictureRenderState state) {
        PictureInPictureRenderer renderer = pictureInPictureRenderers.get(state.getClass());
        if (renderer == null) {
            Main.draw("picture-in-picture " + state.getClass().getSimpleName() + " has no renderer");
            return;
        }
        ScreenRectangle bounds = state.bounds();
        Main.draw(String.format("picture-in-picture %s %s scale %.2f%s", renderer.getTextureLabel(),
                box(state.x0(), state.y0(), state.x1(), state.y1()), state.scale(), bounds == null ? " hidden by the scissor" : ""));
        if (bounds == null) {
            return;
        }
        // The renderer draws about the middle of its box, at the state's scale.
        PoseStack poseStack = new PoseStack();
        poseStack.translate((state.x0() + state.x1()) / 2.0F, (state.y0() + state.y1()) / 2.0F, 0.0F);
        poseStack.scale(state.scale(), state.scale(), state.scale());
        renderer.prepare(state, poseStack);
    }

    private String box(int x0, int y0, int x1, int y1) {
        Vector2f from = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f to = pose.transformPosition(x1, y1, new Vector2f());
        return String.format("%.0f,%.0f-%.0f,%.0f", from.x, from.y, to.x, to.y);
    }
}
