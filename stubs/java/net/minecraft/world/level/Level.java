package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's level: its entities and its solid 1x1x1 blocks.
 */
public class Level {
    private final List<Entity> entities = new ArrayList<>();
    private final List<AABB> blocks = new ArrayList<>();

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /**
     * Each call adds another full box, even where one already stands, whereas the game's setBlock
     * replaces the block at that spot.
     */
    public void setBlock(int x, int y, int z) {
        blocks.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
    }

    /**
     * The nearest block the segment meets, or a miss at its end.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 nearest = null;
        for (AABB block : blocks) {
            Optional<Vec3> hit = block.clip(from, context.getTo());
            if (hit.isPresent() && (nearest == null || from.distanceToSqr(hit.get()) < from.distanceToSqr(nearest))) {
                nearest = hit.get();
            }
        }
        return nearest == null ? new BlockHitResult(context.getTo(), true) : new BlockHitResult(nearest, false);
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(area) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }
}
