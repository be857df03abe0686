package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for NeoForge's names of the vanilla GUI layers, a few of them, in drawing order.
 */
public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
    public static final Identifier BOSS_OVERLAY = Identifier.withDefaultNamespace("boss_overlay");
    public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");
    public static final List<Identifier> ORDER = List.of(CROSSHAIR, HOTBAR, BOSS_OVERLAY, CHAT);

    private VanillaGuiLayers() {
    }
}
