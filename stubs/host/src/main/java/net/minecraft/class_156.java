// Stand-in for Minecraft's Util (intermediary class_156): the measuring clock.
package net.minecraft;

import java.util.function.LongSupplier;

public final class class_156 {
    /** Where the milliseconds come from; a host or test may set another clock. */
    public static volatile LongSupplier clock = () -> System.nanoTime() / 1_000_000L;

    private class_156() {
    }

    /** getMeasuringTimeMs */
    public static long method_658() {
        return clock.getAsLong();
    }
}
