/*
 * Each entity maps to one entry holding its last renderer label, the decorated name built by the
 * refresh scheduler, and refresh bookkeeping. The renderer mixin creates entries and stores labels
 * through getOrCreate, and the scheduler reads and fills them. markAllDirty and
 * applyRevealUnknownNamesSetting force a redecoration but keep the stored names, while clear drops
 * every entry. Because the keys are weak, an entity the game no longer references can drop out.
 */
package com.alrinix.catchindicator.client;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2561;

/**
 * One entry per entity, weakly keyed, holding the nameplate's base name and its decorated form.
 */
public final class PokemonNameCache {
    /**
     * The synchronized wrapper guards single calls only, so iterating over values() needs the
     * explicit synchronized (ENTRIES) blocks below.
     */
    private static final Map<class_1297, CacheEntry> ENTRIES = Collections.synchronizedMap(new WeakHashMap<>());

    private PokemonNameCache() {
    }

    /**
     * A non-null base name that differs from the stored one replaces it and marks the entry dirty.
     */
    public static CacheEntry getOrCreate(class_1297 entity, class_2561 baseName) {
        // A new entry starts with no base name, no decorated name and dirty false; the missing
        // decorated name is what makes the mixin request the first refresh.
        CacheEntry entry = ENTRIES.computeIfAbsent(entity, key -> new CacheEntry());
        // A null name never overwrites the stored one, so the scheduler can pass null just to look
        // up an entry. Redrawing with an equal label leaves the entry clean.
        if (baseName != null && !baseName.equals(entry.baseName)) {
            entry.baseName = baseName;
            entry.dirty = true;
        }
        return entry;
    }

    /**
     * Lookups after this build fresh, empty entries.
     */
    public static void clear() {
        ENTRIES.clear();
    }

    public static void markAllDirty() {
        synchronized (ENTRIES) {
            ENTRIES.values().forEach(entry -> entry.dirty = true);
        }
    }

    /**
     * Names hidden or revealed by the old setting are decorated again under the new one.
     */
    public static void applyRevealUnknownNamesSetting(boolean revealUnknownNames) {
        // Only entries last decorated as UNKNOWN change, since the CAUGHT and other branches of
        // decorateName do not read the reveal setting.
        synchronized (ENTRIES) {
            ENTRIES.values().stream()
                    .filter(entry -> entry.lastStatus == DiscoveryStatus.UNKNOWN)
                    .forEach(entry -> entry.dirty = true);
        }
    }

    /**
     * Every field is volatile, so a write from one thread is seen by the next read of that field
     * on another thread.
     */
    public static final class CacheEntry {
        private volatile class_2561 baseName;
        private volatile class_2561 decoratedName;
        private volatile DiscoveryStatus lastStatus;
        /**
         * refreshEntity stores the full dex key here, species id and form, not just the species.
         */
        private volatile String speciesId;
        private volatile boolean dirty;
        /**
         * This is a class_156.method_658 time; a clean entry is not queued again before it.
         */
        private volatile long nextAllowedRefreshMillis;

        public class_2561 getBaseName() {
            return baseName;
        }

        public class_2561 getDecoratedName() {
            return decoratedName;
        }

        public void setDecoratedName(class_2561 decoratedName) {
            this.decoratedName = decoratedName;
        }

        public void setLastStatus(DiscoveryStatus lastStatus) {
            this.lastStatus = lastStatus;
        }

        public void setSpeciesId(String speciesId) {
            this.speciesId = speciesId;
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public long getNextAllowedRefreshMillis() {
            return nextAllowedRefreshMillis;
        }

        public void setNextAllowedRefreshMillis(long nextAllowedRefreshMillis) {
            this.nextAllowedRefreshMillis = nextAllowedRefreshMillis;
        }
    }
}
