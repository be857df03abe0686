/*
 * Mutable display state for one tracked target: the entity, the health value shown, the fade alpha
 * and a grace countdown. It does no timing itself; callers set the fields, and `tickGrace` counts
 * down and stops at zero.
 */
package com.velsavan.betterhealthbars.client.target;

import net.minecraft.world.entity.LivingEntity;

public final class TrackedTargetState {
	private LivingEntity target;
	private float displayedHealth;
	private float alpha;
	private int graceTicks;

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public float getDisplayedHealth() {
		return displayedHealth;
	}

	public void setDisplayedHealth(float displayedHealth) {
		this.displayedHealth = displayedHealth;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public int getGraceTicks() {
		return graceTicks;
	}

	public void setGraceTicks(int graceTicks) {
		this.graceTicks = graceTicks;
	}

	public void tickGrace() {
		if (this.graceTicks > 0) {
			this.graceTicks--;
		}
	}

	/**
	 * Resets every field, leaving no target with zero health, alpha and grace.
	 */
	public void clear() {
		this.target = null;
		this.displayedHealth = 0.0F;
		this.alpha = 0.0F;
		this.graceTicks = 0;
	}
}
