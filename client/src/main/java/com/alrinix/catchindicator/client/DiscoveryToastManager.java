/*
 * Popups queue up through add and are drawn one at a time by render, each for 4000 ms measured
 * with class_156.method_658. The world-change reset in the refresh scheduler calls clear. add,
 * render and clear all synchronize on the class, so the queue, the current popup and its start
 * time always change together.
 */
package com.alrinix.catchindicator.client;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Discovery popups, shown one at a time in the top-left corner of the HUD for a few seconds each.
 */
public final class DiscoveryToastManager {
    /**
     * The check is >=, so a popup first drawn at 1000 ms is dropped by the first render at or
     * after 5000 ms.
     */
    private static final long DISPLAY_MILLIS = 4000L;
    private static final int X = 8;
    private static final int Y = 8;

    /**
     * add appends at the tail and render takes the head, so popups appear in arrival order.
     */
    private static final Deque<Toast> QUEUE = new ArrayDeque<>();
    private static Toast current;
    /**
     * This is set only when a popup becomes current, so a popup that waited in the queue still
     * gets its full 4000 ms.
     */
    private static long shownAtMillis;

    private DiscoveryToastManager() {
    }

    public static synchronized void add(class_2561 title, class_2561 name) {
        QUEUE.addLast(new Toast(title, name));
    }

    /**
     * The display time starts at the first frame that draws a popup.
     */
    public static synchronized void render(class_332 graphics, float partialTick) {
        long now = class_156.method_658();
        // Expiry runs before the poll, so one render can retire a popup and show the next one
        // without a blank frame.
        if (current != null && now - shownAtMillis >= DISPLAY_MILLIS) {
            current = null;
        }
        if (current == null) {
            current = QUEUE.pollFirst();
            // If the queue is empty, nothing is drawn and shownAtMillis stays unchanged.
            if (current == null) {
                return;
            }
            shownAtMillis = now;
        }

        class_327 renderer = class_310.method_1551().field_1772;
        // The box is as wide as the wider line plus 8 of padding on each side: text widths 90 and
        // 60 give 106. The fixed height of 32 holds both lines, drawn at 6 and 18 below the top.
        int width = Math.max(renderer.method_27525(current.title()), renderer.method_27525(current.name())) + 16;
        graphics.method_25294(X, Y, X + width, Y + 32, 0xCC101010);
        graphics.method_51439(renderer, current.title(), X + 8, Y + 6, 0xFFFF55, false);
        graphics.method_51439(renderer, current.name(), X + 8, Y + 18, 0xFFFFFF, false);
    }

    /**
     * The dropped current popup and queued popups never come back, and render shows nothing until
     * the next add.
     */
    public static synchronized void clear() {
        QUEUE.clear();
        current = null;
    }

    private record Toast(class_2561 title, class_2561 name) {
    }
}
