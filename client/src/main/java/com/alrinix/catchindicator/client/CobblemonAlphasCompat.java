/*
 * Reports whether a Pokemon carries the alpha aspect, but only when the class named by
 * MAIN_CLASS_NAME can be loaded; otherwise isAlpha returns false.
 */
package com.alrinix.catchindicator.client;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;

public final class CobblemonAlphasCompat {
    private static final String MAIN_CLASS_NAME = "dev.cudzer.cobblemonalphas.CobblemonAlphasMod";
    private static final String ALPHA_ASPECT = "alpha";

    private static volatile boolean initialized;
    private static volatile boolean available;

    private CobblemonAlphasCompat() {
    }

    public static boolean isAvailable() {
        ensureInitialized();
        return available;
    }

    public static boolean isAlpha(Pokemon pokemon) {
        if (pokemon == null || !isAvailable()) {
            return false;
        }
        // A null aspect set counts as not alpha.
        Set<String> aspects = pokemon.getAspects();
        return aspects != null && aspects.contains(ALPHA_ASPECT);
    }

    /**
     * Double-checked locking: the class lookup runs once, and because initialized is set in
     * finally, a missing class is remembered too and never looked up again.
     */
    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        synchronized (CobblemonAlphasCompat.class) {
            if (initialized) {
                return;
            }
            try {
                Class.forName(MAIN_CLASS_NAME);
                available = true;
            } catch (ClassNotFoundException e) {
                available = false;
            } finally {
                initialized = true;
            }
        }
    }
}
