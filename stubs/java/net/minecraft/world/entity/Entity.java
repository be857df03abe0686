package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's entity: a named box in a level, standing at its position, with eyes at
 * nine tenths of its height and a view from yaw and pitch in degrees (yaw 0 looks toward +z,
 * positive pitch looks down).
 */
public class Entity {
    private final Level level;
    private final String name;
    private final float width;
    private final float height;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;

    public Entity(Level level, String name, float width, float height) {
        this.level = level;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /**
     * The partial tick is ignored and the current position returned, whereas the game interpolates
     * between the previous and current tick's positions.
     */
    public Vec3 getPosition(float partialTick) {
        return position;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot(float partialTick) {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Vec3 getEyePosition() {
        return position.add(0.0D, height * 0.9F, 0.0D);
    }

    /**
     * The partial tick is ignored here; the game interpolates the view rotation between ticks.
     */
    public Vec3 getViewVector(float partialTick) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        return new AABB(position.x - width / 2.0D, position.y, position.z - width / 2.0D,
                position.x + width / 2.0D, position.y + height, position.z + width / 2.0D);
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }

    public float getScale() {
        return 1.0F;
    }

    public EntityAttachments getAttachments() {
        return new EntityAttachments(height);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public boolean isPickable() {
        return !removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Takes the entity out of its level for good.
     */
    public void discard() {
        removed = true;
        level.removeEntity(this);
    }
}
