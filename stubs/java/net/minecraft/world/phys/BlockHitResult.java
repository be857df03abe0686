package net.minecraft.world.phys;

/**
 * Stand-in for Minecraft's block hit: where the ray met a block, or a miss at the ray's end.
 */
public class BlockHitResult extends HitResult {
    private final boolean miss;

    public BlockHitResult(Vec3 location, boolean miss) {
        super(location);
        this.miss = miss;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
