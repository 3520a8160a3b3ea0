// Stand-in for NeoForge's PayloadRegistrar. Each setting returns a new registrar. playToClient
// registers the codec and the client handler on the stand-in connection and records the
// registration; a MAIN handler is queued on the client's executor, a NETWORK one runs at once.
package net.neoforged.neoforge.network.registration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_310;
import net.minecraft.class_3244;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Each setting returns a new registrar, and playToClient registers the codec and a client
 * receiver. Unlike NeoForge, which negotiates payload versions and optionality with the other
 * side, this stub only records the version and optional flag.
 */
public final class PayloadRegistrar {
    private static final List<Registration> REGISTERED = new CopyOnWriteArrayList<>();

    private final String version;
    private final boolean optional;
    private final HandlerThread thread;

    public PayloadRegistrar(String version) {
        this(version, false, HandlerThread.MAIN);
    }

    private PayloadRegistrar(String version, boolean optional, HandlerThread thread) {
        this.version = version;
        this.optional = optional;
        this.thread = thread;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version, optional, thread);
    }

    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true, thread);
    }

    public PayloadRegistrar executesOn(HandlerThread thread) {
        return new PayloadRegistrar(version, optional, thread);
    }

    public <T extends class_8710> PayloadRegistrar playToClient(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec, IPayloadHandler<T> handler) {
        class_3244.registerCodec(type, codec);
        HandlerThread handlerThread = thread;
        class_3244.registerReceiver(type, payload -> {
            class_310 client = class_310.method_1551();
            Runnable handle = () -> handler.handle(payload, () -> client.field_1724);
            if (handlerThread == HandlerThread.MAIN) {
                client.execute(handle);
            } else {
                handle.run();
            }
        });
        REGISTERED.add(new Registration(type, version, optional, thread));
        return this;
    }

    public static List<Registration> registered() {
        return REGISTERED;
    }

    public record Registration(class_8710.class_9154<?> type, String version, boolean optional, HandlerThread thread) {
    }
}
