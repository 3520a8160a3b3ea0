// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244) and the connection
// behind it to the one client of this JVM. The loader stand-ins register a codec and a client
// receiver per payload id; send encodes the payload with its codec into a byte buffer, decodes it
// again and hands the decoded payload to the receiver.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class class_3244 {
    private static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> CODECS = new ConcurrentHashMap<>();
    private static final Map<class_8710.class_9154<?>, Consumer<Object>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends class_8710> void registerCodec(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        CODECS.put(id, codec);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void registerReceiver(class_8710.class_9154<T> id, Consumer<T> receiver) {
        RECEIVERS.put(id, payload -> receiver.accept((T) payload));
    }

    @SuppressWarnings("unchecked")
    public void send(class_8710 payload) {
        class_9139<class_9129, Object> codec = (class_9139<class_9129, Object>) CODECS.get(payload.method_56479());
        if (codec == null) {
            throw new IllegalStateException("No codec registered for payload " + payload.method_56479());
        }
        class_9129 buffer = new class_9129();
        codec.encode(buffer, payload);
        Object decoded = codec.decode(buffer);
        Consumer<Object> receiver = RECEIVERS.get(payload.method_56479());
        if (receiver != null) {
            receiver.accept(decoded);
        }
    }
}
