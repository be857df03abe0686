/*
 * Holds the mod's two key mappings, which are created and registered under one shared category
 * when the key mapping registration event fires. By default H toggles the bar and K opens the
 * config.
 */
package com.velsavan.betterhealthbars.client.input;

import com.mojang.blaze3d.platform.InputConstants;
import com.velsavan.betterhealthbars.BetterHealthBars;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

public final class ModKeybinds {
    private static final KeyMapping.Category CATEGORY = new KeyMapping.Category(Identifier.fromNamespaceAndPath(BetterHealthBars.MODID, "health_bars"));

    /**
     * Both fields are public, mutable and null until register runs, so readers must null-check
     * them.
     */
    public static KeyMapping TOGGLE_BAR;
    public static KeyMapping OPEN_CONFIG;

    private ModKeybinds() {}

    public static void register(RegisterKeyMappingsEvent event) {
        // The category is registered before the mappings that refer to it.
        event.registerCategory(CATEGORY);

        TOGGLE_BAR = new KeyMapping("key.betterhealthbars.toggle", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, CATEGORY);
        OPEN_CONFIG = new KeyMapping("key.betterhealthbars.open_config", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, CATEGORY);

        event.register(TOGGLE_BAR);
        event.register(OPEN_CONFIG);
    }
}
