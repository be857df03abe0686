/*
 * Chooses which living entity the view is aimed at, and decides whether an entity already chosen
 * may stay shown. `getCurrentLookTarget` casts a ray from the viewer's eyes up to the configured
 * distance, shortened by the first block hit, and keeps the nearest entity whose enlarged box the
 * ray meets. `isStillValidSoftTarget` uses no ray, only liveness and a slightly longer distance
 * limit. Both use the camera entity when one is set, otherwise the player, and honor the
 * show-players setting.
 */
package com.velsavan.betterhealthbars.client.target;

import com.velsavan.betterhealthbars.config.ClientConfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class TargetTracker {
	/**
	 * Each candidate box is grown by 0.58 on every side, so the ray can register an entity it
	 * passes close to without touching.
	 */
	private static final double TARGET_INFLATION = 0.58D;

	private TargetTracker() {
	}

	public static LivingEntity getCurrentLookTarget() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null) {
			return null;
		}

		var viewer = mc.getCameraEntity() != null ? mc.getCameraEntity() : mc.player;
		double maxDistance = ClientConfig.maxDistance();
		Vec3 start = viewer.getEyePosition();
		Vec3 look = viewer.getViewVector(1.0F);
		Vec3 end = start.add(look.scale(maxDistance));
		BlockHitResult blockHit = mc.level.clip(new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, viewer));
		double maxDistanceSqr = maxDistance * maxDistance;

		// A block hit caps the allowed distance, so entities behind the block are not chosen.
		if (blockHit.getType() != HitResult.Type.MISS) {
			maxDistanceSqr = Math.min(maxDistanceSqr, start.distanceToSqr(blockHit.getLocation()));
		}

		// Sweeps the viewer's box along the look vector and pads it by 1.35, so entities whose
		// enlarged boxes reach the ray are gathered.
		AABB searchBox = viewer.getBoundingBox()
				.expandTowards(look.scale(maxDistance))
				.inflate(1.35D);
		boolean showPlayers = ClientConfig.showPlayers();
		List<Entity> candidates = mc.level.getEntities(viewer, searchBox, candidate ->
				candidate instanceof LivingEntity livingEntity
						&& livingEntity.isAlive()
						&& candidate.isPickable()
						&& !candidate.isRemoved()
						&& candidate != mc.player
						&& (!(candidate instanceof Player) || showPlayers)
		);
		LivingEntity best = null;
		double bestDistanceSqr = maxDistanceSqr;

		for (Entity entity : candidates) {
			AABB inflatedBox = entity.getBoundingBox().inflate(TARGET_INFLATION);
			Optional<Vec3> hit = inflatedBox.clip(start, end);

			// If the eye is inside an enlarged box, the entity counts as distance zero and beats
			// any ray hit.
			if (inflatedBox.contains(start)) {
				if (0.0D < bestDistanceSqr && entity instanceof LivingEntity livingEntity) {
					best = livingEntity;
					bestDistanceSqr = 0.0D;
				}
				continue;
			}

			if (hit.isPresent()) {
				double distanceSqr = start.distanceToSqr(hit.get());
				// Because the test uses `<=`, a later candidate at an equal distance replaces the
				// earlier one.
				if (distanceSqr <= bestDistanceSqr && entity instanceof LivingEntity livingEntity) {
					best = livingEntity;
					bestDistanceSqr = distanceSqr;
				}
			}
		}

		return best;
	}

	public static boolean isStillValidSoftTarget(LivingEntity entity) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null || entity == null) {
			return false;
		}

		if (entity.level() != mc.level || entity.isRemoved() || !entity.isAlive() || !entity.isPickable()) {
			return false;
		}

		if (entity instanceof Player && !ClientConfig.showPlayers()) {
			return false;
		}

		var viewer = mc.getCameraEntity() != null ? mc.getCameraEntity() : mc.player;
		// Allows 1.25 blocks beyond the look range. For example, a limit of 20 checks the squared
		// distance against 21.25² = 451.5625.
		double maxDistance = ClientConfig.maxDistance() + 1.25D;
		return viewer.distanceToSqr(entity) <= maxDistance * maxDistance;
	}
}
