package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft's entity attachment points: only the name tag.
 */
public enum EntityAttachment {
    NAME_TAG
}
