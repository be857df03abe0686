package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's event fired while the level's frame snapshot is taken.
 */
public class ExtractLevelRenderStateEvent extends Event {
    private final LevelRenderState renderState;
    private final DeltaTracker deltaTracker;

    public ExtractLevelRenderStateEvent(LevelRenderState renderState, DeltaTracker deltaTracker) {
        this.renderState = renderState;
        this.deltaTracker = deltaTracker;
    }

    public LevelRenderState getRenderState() {
        return renderState;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }
}
