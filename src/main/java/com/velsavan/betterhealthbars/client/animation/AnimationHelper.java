package com.velsavan.betterhealthbars.client.animation;

public final class AnimationHelper {
    private AnimationHelper() {
    }

    /**
     * Eases current toward target by factor of the remaining gap. For example, 20 toward 10 at
     * 0.25 gives 17.5.
     */
    public static float approach(float current, float target, float factor) {
        return current + (target - current) * factor;
    }

    /**
     * Moves by at most step and never past target.
     */
    public static float moveToward(float current, float target, float step) {
        if (current < target) {
            return Math.min(target, current + step);
        }
        return Math.max(target, current - step);
    }

    public static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * Rounds to two decimals, so a slider stores 0.35 rather than 0.3499...
     */
    public static double round2(double value) {
        return Math.round(value * 100D) / 100D;
    }
}
