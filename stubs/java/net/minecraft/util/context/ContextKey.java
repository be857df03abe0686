package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's typed context key; keys compare by identity.
 */
public final class ContextKey<T> {
    private final Identifier name;

    public ContextKey(Identifier name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
