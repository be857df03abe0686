package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's player: 0.6 by 1.8 with 20 max health.
 */
public class Player extends LivingEntity {
    public Player(Level level, String name, float health) {
        super(level, name, 0.6F, 1.8F, health, 20.0F);
    }
}
