// Stand-in for Cobblemon's EventObservable: handlers subscribe, and each emitted event reaches
// every handler in subscription order.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventObservable<T> {
    private final List<Consumer<T>> handlers = new CopyOnWriteArrayList<>();

    public void subscribe(Consumer<T> handler) {
        handlers.add(handler);
    }

    public void emit(T event) {
        handlers.forEach(handler -> handler.accept(event));
    }
}
