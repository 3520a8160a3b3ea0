// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the world, the player, the
// crosshair target, the open screen, the text renderer and a task queue that the host drains
// with method_5383.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public class_239 field_1765;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** getInstance */
    public static synchronized class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    /** setScreen: the new screen is initialised at a 640 x 360 scaled window. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 640, 360);
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** runTasks: runs what execute queued, as the host does once a frame. */
    public void method_5383() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
