// Stand-in for Fabric API's KeyBindingHelper: keeps the registered key bindings for the host.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> KEY_BINDINGS = new CopyOnWriteArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        KEY_BINDINGS.add(keyBinding);
        return keyBinding;
    }

    public static List<class_304> registeredKeyBindings() {
        return KEY_BINDINGS;
    }
}
