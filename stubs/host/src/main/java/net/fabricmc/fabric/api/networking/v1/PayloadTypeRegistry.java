// Stand-in for Fabric API's PayloadTypeRegistry (server to client): registers a payload's codec on
// the stand-in connection. Like the real registry, it refuses a type that is already registered.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3244;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();

    private final Set<class_2960> registered = new HashSet<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        if (!registered.add(id.id())) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
        }
        class_3244.registerCodec(id, codec);
        return id;
    }
}
