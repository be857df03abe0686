package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's key mapping: each press of its key counts one click.
 */
public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    /**
     * The type argument is dropped here. Minecraft's KeyMapping uses it with the key code to build
     * the bound key.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public Category getCategory() {
        return category;
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public String label() {
            return "key.category." + id.namespace() + "." + id.path();
        }
    }
}
