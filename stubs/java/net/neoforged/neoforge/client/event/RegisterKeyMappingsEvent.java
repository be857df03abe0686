/*
 * Mappings collect in a list here, where NeoForge adds them to the game options instead.
 */
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's key mapping registration event, posted on the mod bus.
 */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping.Category> categories = new ArrayList<>();
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void registerCategory(KeyMapping.Category category) {
        categories.add(category);
    }

    public void register(KeyMapping mapping) {
        if (!categories.contains(mapping.getCategory())) {
            throw new IllegalStateException("Key mapping " + mapping.getName() + " names an unregistered category");
        }
        mappings.add(mapping);
    }

    public List<KeyMapping> getMappings() {
        return mappings;
    }
}
