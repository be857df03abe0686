package net.minecraft.world.phys;

import java.util.Optional;

/**
 * Stand-in for Minecraft's axis-aligned box.
 */
public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    /**
     * Grows the box on the side each component of the vector points to.
     */
    public AABB expandTowards(Vec3 direction) {
        return new AABB(
                minX + Math.min(0.0D, direction.x), minY + Math.min(0.0D, direction.y), minZ + Math.min(0.0D, direction.z),
                maxX + Math.max(0.0D, direction.x), maxY + Math.max(0.0D, direction.y), maxZ + Math.max(0.0D, direction.z));
    }

    public boolean contains(Vec3 point) {
        return point.x >= minX && point.x < maxX && point.y >= minY && point.y < maxY && point.z >= minZ && point.z < maxZ;
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
    }

    /**
     * The first point where the segment from start to end enters the box, if it does.
     */
    public Optional<Vec3> clip(Vec3 start, Vec3 end) {
        double[] from = {start.x, start.y, start.z};
        double[] delta = {end.x - start.x, end.y - start.y, end.z - start.z};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        // Entry starts at 0, so a start inside the box clips to the start itself, while
        // Minecraft's AABB.clip finds no entry face then and gives empty.
        double enter = 0.0D;
        double exit = 1.0D;
        for (int axis = 0; axis < 3; axis++) {
            if (delta[axis] == 0.0D) {
                if (from[axis] < min[axis] || from[axis] > max[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (min[axis] - from[axis]) / delta[axis];
            double t2 = (max[axis] - from[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter <= exit ? Optional.of(start.add(delta[0] * enter, delta[1] * enter, delta[2] * enter)) : Optional.empty();
    }
}
