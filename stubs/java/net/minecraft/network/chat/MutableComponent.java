package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Stand-in for Minecraft's mutable component: a translation key is resolved through the loaded
 * lang files when the text is read, and an unknown key reads as itself.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(key != null ? Language.translate(key) : literal);
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(literal, key);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Only the colour is applied here, unlike the game, which also applies bold, italic and the
     * other formats to the style.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        return withStyle(current -> current.withColor(formatting.getColor()));
    }

    public MutableComponent withStyle(UnaryOperator<Style> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }
}
