package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stand-in for the game client: the one instance that holds the level, the local player, the
 * window, the font and the open screen. The stand-in client (client.main.Main) makes it.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public Player player;
    public Level level;
    private final Window window;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Entity getCameraEntity() {
        return player;
    }

    public Window getWindow() {
        return window;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
