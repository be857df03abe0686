/*
 * Draws a floating health bar above a living entity in the world. `extract` copies everything the
 * bar needs into an immutable `RenderState`: anchor point, name, health, opacity, config flags,
 * value text and bar color. It returns null when the bar would be nearly invisible, and `render`
 * dereferences the state without a check, so callers must skip `render` on null. `render` moves
 * the pose to the anchor relative to the camera, turns it to face the camera, and submits quads
 * and text. Each layer is pushed out by its own small z offset, so the layers stack in a fixed
 * order.
 */
package com.velsavan.betterhealthbars.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velsavan.betterhealthbars.client.animation.AnimationHelper;
import com.velsavan.betterhealthbars.client.util.ColorHelper;
import com.velsavan.betterhealthbars.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class WorldHealthBarRenderer {
	private static final float WORLD_BAR_WIDTH = 60.0F;
	private static final float WORLD_BAR_HEIGHT = 6.0F;
	private static final float VALUE_TEXT_SCALE = 0.40F;
	private static final float NAME_TEXT_SCALE = 0.72F;
	private static final float OUTLINE_THICKNESS = 1.0F;
	/**
	 * Local z offsets keep coplanar layers apart in a fixed order: background 0.01, outline 0.02,
	 * fill 0.04, textured frame 0.06, value text 0.08, name 0.12.
	 */
	private static final float OUTLINE_DEPTH = 0.020F;
	private static final float FILLED_BAR_DEPTH = 0.040F;
	private static final float TEXTURED_FRAME_DEPTH = 0.060F;
	private static final float VALUE_TEXT_DEPTH = 0.080F;
	private static final float NAME_TEXT_DEPTH = 0.120F;
	private static final float BACKGROUND_DEPTH = 0.010F;
	/**
	 * Packed light with block and sky light both at maximum, so the text and textured parts ignore
	 * the lighting around the entity.
	 */
	private static final int FULL_BRIGHT_LIGHT = 0x00F000F0;
	/**
	 * Quads-based render type for the flat style; `addQuad` and `addGradientQuad` feed it four
	 * vertices per quad carrying only position and color.
	 */
	private static final RenderType HEALTH_BAR_QUADS = RenderType.create(
			"betterhealthbars_quads",
			RenderSetup.builder(RenderPipelines.DEBUG_QUADS).createRenderSetup()
	);

	private WorldHealthBarRenderer() {
	}

	/**
	 * Opacity is the configured opacity times the fade alpha, clamped to [0,1]. For example, 0.8 ×
	 * 0.01 = 0.008, which is at or below the 0.01 cutoff, so the result is null. The bar color is
	 * sampled from the wall clock here, so it stays fixed for this snapshot.
	 */
	public static RenderState extract(LivingEntity target, float displayedHealth, float alpha, float partialTick) {
		float opacity = AnimationHelper.clamp01((float) ClientConfig.opacity() * alpha);
		if (opacity <= 0.01F) {
			return null;
		}

		// Flooring max health at 1 keeps the later divisions by `maxHealth` finite, even for an
		// entity that reports zero.
		float maxHealth = Math.max(1.0F, target.getMaxHealth());
		return new RenderState(
				resolveAnchor(target, partialTick),
				target.getDisplayName().copy(),
				displayedHealth,
				maxHealth,
				opacity,
				(float) ClientConfig.uiScale(),
				ClientConfig.showName(),
				ClientConfig.showOutline(),
				HealthBarStyleRenderer.isTexturedStyle(),
				buildValueText(displayedHealth, maxHealth),
				ColorHelper.currentBarColor(System.currentTimeMillis())
		);
	}

	/**
	 * Translating by anchor minus camera position and rotating by the camera orientation makes the
	 * bar face the viewer. The 0.025 scale turns 40 units into one block, so at `uiScale` 1 the
	 * 60-unit bar is 1.5 blocks wide. The y scale is negative so local y grows downward, like
	 * screen coordinates, and `uiScale` affects only x and y.
	 */
	public static void render(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera, RenderState state) {
		Minecraft mc = Minecraft.getInstance();
		// Returns before `pushPose`, so the pose stack is never left unbalanced.
		if (mc.font == null) {
			return;
		}

		poseStack.pushPose();
		poseStack.translate(
				state.anchor().x - camera.pos.x,
				state.anchor().y - camera.pos.y,
				state.anchor().z - camera.pos.z
		);
		poseStack.mulPose(new Quaternionf(camera.orientation));
		poseStack.scale(0.025F * state.uiScale(), -0.025F * state.uiScale(), 0.025F);

		Font font = mc.font;
		// Clamping keeps overheal or negative health from drawing past the bar. For example,
		// displayed 7 of 20 gives 0.35, a fill 21 units wide out of 60.
		float ratio = Mth.clamp(state.displayedHealth() / state.maxHealth(), 0.0F, 1.0F);
		float barWidth = WORLD_BAR_WIDTH;
		float barHeight = WORLD_BAR_HEIGHT;
		// The bar spans x from -30 to 30 and runs from the anchor at y 0 down to y 6.
		float barX = -(barWidth / 2.0F);
		float barY = 0.0F;
		float nameHeight = font.lineHeight * NAME_TEXT_SCALE;
		// The name box ends 4 units above the bar. With a line height of 9 it is 6.48 units tall
		// and spans y from -10.48 to -4.
		float nameY = -nameHeight - 4.0F;
		int textColor = ColorHelper.withAlpha(0xFFFFFF, state.opacity());
		// The outline and background use 82% of the opacity, while the fill and text use the full
		// opacity.
		int outlineColor = ColorHelper.withAlpha(0x000000, state.opacity() * 0.82F);
		int backgroundTopColor = ColorHelper.withAlpha(ColorHelper.lighten(0x111111, 0.12F), state.opacity() * 0.82F);
		int backgroundBottomColor = ColorHelper.withAlpha(ColorHelper.darken(0x111111, 0.22F), state.opacity() * 0.82F);
		int filledTopColor = ColorHelper.withAlpha(ColorHelper.lighten(state.barColor(), 0.24F), state.opacity());
		int filledBottomColor = ColorHelper.withAlpha(ColorHelper.darken(state.barColor(), 0.18F), state.opacity());
		float filledWidth = barWidth * ratio;

		// The textured style hands the whole bar to `HealthBarStyleRenderer` with the same layout,
		// light and depth values. The flat path draws the background, the optional outline and
		// then the fill.
		if (state.texturedStyle()) {
			HealthBarStyleRenderer.drawWorldTexturedBar(
					poseStack,
					submitNodeCollector,
					barX,
					barY,
					barWidth,
					barHeight,
					filledWidth,
					state.barColor(),
					state.opacity(),
					state.showOutline(),
					FULL_BRIGHT_LIGHT,
					BACKGROUND_DEPTH,
					FILLED_BAR_DEPTH,
					TEXTURED_FRAME_DEPTH
			);
		} else {
			drawGradientLayer(
					poseStack,
					submitNodeCollector,
					barX,
					barY,
					barWidth,
					barHeight,
					backgroundTopColor,
					backgroundBottomColor,
					BACKGROUND_DEPTH
			);

			if (state.showOutline()) {
				drawOutlineLayer(
						poseStack,
						submitNodeCollector,
						barX,
						barY,
						barWidth,
						barHeight,
						outlineColor,
						OUTLINE_DEPTH
				);
			}

			// Skips the fill quad entirely at zero health instead of submitting a zero-width quad.
			if (filledWidth > 0.0F) {
				drawGradientLayer(
						poseStack,
						submitNodeCollector,
						barX,
						barY,
						filledWidth,
						barHeight,
						filledTopColor,
						filledBottomColor,
						FILLED_BAR_DEPTH
				);
			}
		}

		if (state.showName()) {
			drawCenteredScaledText(
					font,
					submitNodeCollector,
					poseStack,
					state.name(),
					barX,
					nameY,
					barWidth,
					nameHeight,
					textColor,
					FULL_BRIGHT_LIGHT,
					NAME_TEXT_SCALE,
					NAME_TEXT_DEPTH
			);
		}

		// The value text is empty in `BAR_ONLY` mode; otherwise it is centered inside the bar's
		// own rectangle.
		if (!state.valueText().isEmpty()) {
			drawCenteredScaledText(
					font,
					submitNodeCollector,
					poseStack,
					Component.literal(state.valueText()),
					barX,
					barY,
					barWidth,
					barHeight,
					textColor,
					FULL_BRIGHT_LIGHT,
					VALUE_TEXT_SCALE,
					VALUE_TEXT_DEPTH
			);
		}

		// Matches the `pushPose` in the camera setup above, so the caller's pose is restored.
		poseStack.popPose();
	}

	/**
	 * Pushes the depth offset, then submits a deferred callback that emits one vertical gradient
	 * quad from the captured coordinates. The translation must be applied before submission and
	 * popped afterwards.
	 */
	private static void drawGradientLayer(
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			float x,
			float y,
			float width,
			float height,
			int topColor,
			int bottomColor,
			float depth
	) {
		poseStack.pushPose();
		poseStack.translate(0.0F, 0.0F, depth);
		submitNodeCollector.submitCustomGeometry(
				poseStack,
				HEALTH_BAR_QUADS,
				(pose, consumer) -> addGradientQuad(
						consumer,
						pose.pose(),
						x,
						y,
						x + width,
						y + height,
						topColor,
						bottomColor
				)
		);
		poseStack.popPose();
	}

	/**
	 * Builds a frame 1 unit thick from four quads without covering the bar's interior. The top and
	 * bottom strips span the full outer width including the corners, and the side strips span only
	 * the bar's height. For a bar at x -30..30 and y 0..6, the top strip covers x -31..31 and y
	 * -1..0.
	 */
	private static void drawOutlineLayer(
			PoseStack poseStack,
			SubmitNodeCollector submitNodeCollector,
			float x,
			float y,
			float width,
			float height,
			int color,
			float depth
	) {
		float left = x - OUTLINE_THICKNESS;
		float right = x + width + OUTLINE_THICKNESS;
		float top = y - OUTLINE_THICKNESS;
		float bottom = y + height + OUTLINE_THICKNESS;
		poseStack.pushPose();
		poseStack.translate(0.0F, 0.0F, depth);
		submitNodeCollector.submitCustomGeometry(poseStack, HEALTH_BAR_QUADS, (pose, consumer) -> {
			Matrix4f matrix = pose.pose();
			addQuad(consumer, matrix, left, top, right, y, color);
			addQuad(consumer, matrix, left, y + height, right, bottom, color);
			addQuad(consumer, matrix, left, y, x, y + height, color);
			addQuad(consumer, matrix, x + width, y, right, y + height, color);
		});
		poseStack.popPose();
	}

	/**
	 * Centers the text in a box given in unscaled units, rounds to whole units, then divides by
	 * the scale to get coordinates inside the scaled pose. For example, in a 60-wide box starting
	 * at -30, text 20 wide at scale 0.4 is 8 units wide, so finalX is -30 + 26 = -4 and x is -4 /
	 * 0.4 = -10.
	 */
	private static void drawCenteredScaledText(
			Font font,
			SubmitNodeCollector submitNodeCollector,
			PoseStack poseStack,
			Component text,
			float left,
			float top,
			float width,
			float height,
			int textColor,
			int packedLight,
			float scale,
			float depth
	) {
		poseStack.pushPose();
		poseStack.translate(0.0F, 0.0F, depth);
		poseStack.scale(scale, scale, 1.0F);
		float finalX = left + (width - font.width(text) * scale) / 2.0F;
		float finalY = top + (height - font.lineHeight * scale) / 2.0F;
		float x = Math.round(finalX) / scale;
		float y = Math.round(finalY) / scale;
		submitNodeCollector.submitText(
				poseStack,
				x,
				y,
				text.getVisualOrderText(),
				false,
				Font.DisplayMode.NORMAL,
				packedLight,
				textColor,
				0,
				0
		);
		poseStack.popPose();
	}

	/**
	 * Unpacks an ARGB int and emits a flat-colored quad at local z 0, in the order top-left,
	 * bottom-left, bottom-right, top-right. The depth comes from the pose.
	 */
	private static void addQuad(VertexConsumer consumer, Matrix4f pose, float left, float top, float right, float bottom, int color) {
		int alpha = color >>> 24 & 0xFF;
		int red = color >>> 16 & 0xFF;
		int green = color >>> 8 & 0xFF;
		int blue = color & 0xFF;
		consumer.addVertex(pose, left, top, 0.0F).setColor(red, green, blue, alpha);
		consumer.addVertex(pose, left, bottom, 0.0F).setColor(red, green, blue, alpha);
		consumer.addVertex(pose, right, bottom, 0.0F).setColor(red, green, blue, alpha);
		consumer.addVertex(pose, right, top, 0.0F).setColor(red, green, blue, alpha);
	}

	/**
	 * The top vertices get `topColor` and the bottom vertices get `bottomColor`, so the color
	 * blends vertically across the quad.
	 */
	private static void addGradientQuad(
			VertexConsumer consumer,
			Matrix4f pose,
			float left,
			float top,
			float right,
			float bottom,
			int topColor,
			int bottomColor
	) {
		int topAlpha = topColor >>> 24 & 0xFF;
		int topRed = topColor >>> 16 & 0xFF;
		int topGreen = topColor >>> 8 & 0xFF;
		int topBlue = topColor & 0xFF;
		int bottomAlpha = bottomColor >>> 24 & 0xFF;
		int bottomRed = bottomColor >>> 16 & 0xFF;
		int bottomGreen = bottomColor >>> 8 & 0xFF;
		int bottomBlue = bottomColor & 0xFF;
		consumer.addVertex(pose, left, top, 0.0F).setColor(topRed, topGreen, topBlue, topAlpha);
		consumer.addVertex(pose, left, bottom, 0.0F).setColor(bottomRed, bottomGreen, bottomBlue, bottomAlpha);
		consumer.addVertex(pose, right, bottom, 0.0F).setColor(bottomRed, bottomGreen, bottomBlue, bottomAlpha);
		consumer.addVertex(pose, right, top, 0.0F).setColor(topRed, topGreen, topBlue, topAlpha);
	}

	/**
	 * Both values are rounded before display. For example, 7.4 of 20 becomes "7 / 20", or "37%" in
	 * percent mode.
	 */
	private static String buildValueText(float displayedHealth, float maxHealth) {
		return switch (ClientConfig.displayMode()) {
			case BAR_ONLY -> "";
			case BAR_AND_HEALTH -> Math.round(displayedHealth) + " / " + Math.round(maxHealth);
			case BAR_AND_PERCENT -> (Math.round((displayedHealth / maxHealth) * 100.0F)) + "%";
		};
	}

	/**
	 * Uses the entity's name tag attachment point, rotated by the interpolated yaw. If the entity
	 * has none, it falls back to the top of its bounding box. The result is added to the
	 * interpolated position and raised by the configured head offset.
	 */
	private static Vec3 resolveAnchor(LivingEntity target, float partialTick) {
		Vec3 attachment = target.getAttachments().getNullable(EntityAttachment.NAME_TAG, 0, target.getYRot(partialTick));
		if (attachment == null) {
			attachment = new Vec3(0.0D, target.getBbHeight(), 0.0D);
		}

		return target.getPosition(partialTick).add(attachment).add(0.0D, ClientConfig.headOffset(), 0.0D);
	}

	/**
	 * Snapshot passed from `extract` to `render`, so drawing reads neither the entity nor the
	 * config. The name is stored as a copy.
	 */
	public record RenderState(
			Vec3 anchor,
			Component name,
			float displayedHealth,
			float maxHealth,
			float opacity,
			float uiScale,
			boolean showName,
			boolean showOutline,
			boolean texturedStyle,
			String valueText,
			int barColor
	) {
	}
}
