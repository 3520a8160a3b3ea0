// Stand-in for NeoForge's RegisterKeyMappingsEvent (mod bus): collects the key mappings to add to
// the game's options.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<class_304> keyMappings = new ArrayList<>();

    public void register(class_304 keyMapping) {
        keyMappings.add(keyMapping);
    }

    public List<class_304> keyMappings() {
        return keyMappings;
    }
}
