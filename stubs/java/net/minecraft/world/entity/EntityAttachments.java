package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's entity attachment points: the name tag sits on the top of the box.
 */
public class EntityAttachments {
    private final float height;

    EntityAttachments(float height) {
        this.height = height;
    }

    public Vec3 getNullable(EntityAttachment attachment, int index, float yRot) {
        return attachment == EntityAttachment.NAME_TAG && index == 0 ? new Vec3(0.0D, height, 0.0D) : null;
    }
}
