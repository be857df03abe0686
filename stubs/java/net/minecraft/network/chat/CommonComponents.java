package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's shared texts: only the Done button's.
 */
public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");

    private CommonComponents() {
    }
}
