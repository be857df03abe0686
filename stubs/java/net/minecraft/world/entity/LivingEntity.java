package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's living entity: health up to a maximum; at 0 or less it is dead.
 */
public class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;

    public LivingEntity(Level level, String name, float width, float height, float health, float maxHealth) {
        super(level, name, width, height);
        this.maxHealth = maxHealth;
        setHealth(health);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.min(health, maxHealth);
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }
}
