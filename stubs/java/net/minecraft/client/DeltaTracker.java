package net.minecraft.client;

/**
 * Stand-in for Minecraft's frame timing.
 */
@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
