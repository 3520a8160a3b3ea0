// Stand-in for Fabric API's ClientPlayNetworking: the client receiver of a payload type.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_310;
import net.minecraft.class_3244;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        // Always returns true and replaces any earlier receiver, whereas Fabric API returns false
        // when one is already registered.
        class_3244.registerReceiver(type, payload -> handler.receive(payload, class_310::method_1551));
        return true;
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
