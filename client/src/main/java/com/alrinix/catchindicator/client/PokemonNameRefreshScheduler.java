/*
 * Keeps client-side Pokémon nameplate names current by refreshing a few cached entries per tick,
 * most urgent first. Each tick, onClientTick resets the queues and the name, Pokédex and toast
 * caches whenever the level reference changes. Then, if the feature is enabled and a level and
 * player exist, it queues the targeted entity and the nearest Pokémon and drains up to
 * REFRESH_BUDGET entries. refreshEntity looks up the discovery status, builds the styled name
 * through decorateName and stores it on the PokemonNameCache entry together with a cooldown.
 */
package com.alrinix.catchindicator.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_638;

public final class PokemonNameRefreshScheduler {

    /**
     * Caps refreshes per tick; anything left stays queued for later ticks.
     */
    private static final int REFRESH_BUDGET = 4;
    /**
     * Once refreshed, a clean entry is not queued again until this many milliseconds pass.
     */
    private static final long REFRESH_COOLDOWN_MS = 200L;
    /**
     * Compared against squared distance, so 10.0 becomes a threshold of 100.0.
     */
    private static final double LOOK_DISTANCE = 10.0D;
    /**
     * The player's bounding box is grown by NEARBY_RADIUS, and only the NEARBY_LIMIT closest
     * Pokémon inside it are queued each tick.
     */
    private static final double NEARBY_RADIUS = 12.0D;
    private static final int NEARBY_LIMIT = 5;

    private static final int REVEALED_UNKNOWN_COLOR = 0xA8A8A8; // lightGray-ish

    private static final ArrayDeque<class_1297> LOOKED_AT_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<class_1297> VISIBLE_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<class_1297> BACKGROUND_QUEUE = new ArrayDeque<>();
    /**
     * Ensures each entity sits in at most one queue at a time; the weak-keyed map means this set
     * alone does not keep an entity alive.
     */
    private static final Set<class_1297> ENQUEUED =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Level seen on the previous tick; any change of reference, including to or from null,
     * triggers a full reset.
     */
    private static class_638 lastLevel;

    private PokemonNameRefreshScheduler() {
    }

    public enum Priority {
        LOOKED_AT,
        VISIBLE_NEAR,
        BACKGROUND
    }

    public static void onClientTick(class_310 client) {
        class_638 currentLevel = client != null ? client.field_1687 : null;
        if (lastLevel != currentLevel) {
            clearTransientState();
            PokedexRefreshManager.clearClientCache();
            DiscoveryToastManager.clear();
            lastLevel = currentLevel;
        }

        // The reset above runs even while disabled, so no stale names survive a level change made
        // with the feature off.
        if (!CatchIndicatorClientConfig.isEnabled()) {
            return;
        }

        if (client == null || currentLevel == null || client.field_1724 == null) {
            return;
        }

        // Looked-at runs first, so a target that is also nearby stays in the higher-priority queue
        // and the nearby request is rejected by ENQUEUED.
        requestLookedAt(client);
        requestNearbyVisible(client);
        processQueue();
    }

    /**
     * Because lastLevel becomes null, the next tick with a loaded level resets everything a second
     * time.
     */
    public static void clear() {
        clearTransientState();
        PokedexRefreshManager.clearClientCache();
        DiscoveryToastManager.clear();
        lastLevel = null;
    }

    /**
     * Rejects non-Pokémon, entities where method_31481() is true, and clean entries still in
     * cooldown; a dirty entry skips the cooldown but not the duplicate check.
     */
    public static void requestRefresh(class_1297 entity, Priority priority) {
        if (!(entity instanceof PokemonEntity) || entity.method_31481()) {
            return;
        }

        PokemonNameCache.CacheEntry entry = PokemonNameCache.getOrCreate(entity, null);
        long now = class_156.method_658();
        if (!entry.isDirty() && now < entry.getNextAllowedRefreshMillis()) {
            return;
        }
        if (!ENQUEUED.add(entity)) {
            return;
        }

        switch (priority) {
            // addFirst makes the newest target refresh first, while the other two queues are first
            // in, first out.
            case LOOKED_AT -> LOOKED_AT_QUEUE.addFirst(entity);
            case VISIBLE_NEAR -> VISIBLE_QUEUE.addLast(entity);
            case BACKGROUND -> BACKGROUND_QUEUE.addLast(entity);
        }
    }

    /**
     * Returns the Pokémon behind a nameplate entity, or null for any other object.
     */
    public static Pokemon getPokemonForNameplate(Object pokemonEntity) {
        if (pokemonEntity instanceof PokemonEntity entity) {
            return entity.getPokemon();
        }
        return null;
    }

    /**
     * Removing from ENQUEUED before refreshing lets the entity be requested again even when
     * refreshEntity returns early.
     */
    private static void processQueue() {
        for (int processed = 0; processed < REFRESH_BUDGET; processed++) {
            class_1297 entity = pollNext();
            if (entity == null) {
                break;
            }
            ENQUEUED.remove(entity);
            refreshEntity(entity);
        }
    }

    /**
     * Strict priority: visible entries wait while any looked-at entry remains, and background
     * entries wait for both.
     */
    private static class_1297 pollNext() {
        class_1297 entity = LOOKED_AT_QUEUE.pollFirst();
        if (entity != null) {
            return entity;
        }

        entity = VISIBLE_QUEUE.pollFirst();
        if (entity != null) {
            return entity;
        }

        return BACKGROUND_QUEUE.pollFirst();
    }

    /**
     * Rechecked because the entity can sit in a queue across ticks; an early return leaves the
     * entry's dirty flag and cooldown unchanged.
     */
    private static void refreshEntity(class_1297 entity) {
        if (!(entity instanceof PokemonEntity pokemonEntity) || entity.method_31481()) {
            return;
        }

        PokemonNameCache.CacheEntry entry = PokemonNameCache.getOrCreate(entity, null);
        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null) {
            return;
        }

        String dexKey = PokedexRefreshManager.buildPokemonDexKey(pokemon);
        if (dexKey == null || dexKey.isBlank()) {
            return;
        }

        // Tamed or non-wild Pokémon always count as caught
        DiscoveryStatus status = (!pokemonEntity.method_6181() && pokemon.isWild())
                ? PokedexRefreshManager.getCachedStatus(dexKey)
                : DiscoveryStatus.CAUGHT;

        class_2561 baseName = entry.getBaseName();
        if (baseName == null) {
            baseName = class_2561.method_43470("???");
        }

        class_2561 decorated = decorateName(baseName, status, pokemon);

        // Clearing dirty and setting the cooldown together block requeuing; for example, refreshed
        // at 1000 ms, it can be queued again from 1200 ms.
        entry.setDecoratedName(decorated);
        entry.setLastStatus(status);
        entry.setSpeciesId(dexKey);
        entry.setDirty(false);
        entry.setNextAllowedRefreshMillis(class_156.method_658() + REFRESH_COOLDOWN_MS);
    }

    /**
     * CAUGHT puts the icon and a space in front; UNKNOWN shows either the base name in grey
     * italics or "???", with suffixes in both cases; any other status gets the name with suffixes
     * only.
     */
    private static class_2561 decorateName(class_2561 baseName, DiscoveryStatus status, Pokemon pokemon) {
        class_2561 nameWithSuffix = PokemonNameplateSuffixHelper.appendConfiguredSuffixes(baseName, pokemon);

        if (status == DiscoveryStatus.CAUGHT) {
            return class_2561.method_43473()
                    .method_10852(caughtIcon())
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(nameWithSuffix);
        }

        if (status == DiscoveryStatus.UNKNOWN) {
            if (CatchIndicatorClientConfig.revealUnknownNames()) {
                class_2561 unknownName = baseName.method_27661().method_27694(style ->
                        style.method_36139(REVEALED_UNKNOWN_COLOR)
                                .method_10978(true)
                );
                return PokemonNameplateSuffixHelper.appendConfiguredSuffixes(unknownName, pokemon);
            }

            return PokemonNameplateSuffixHelper.appendConfiguredSuffixes(
                    class_2561.method_43470("???"),
                    pokemon
            );
        }

        return nameWithSuffix;
    }

    private static class_2561 caughtIcon() {
        return class_2561.method_43470("\uA000")
                .method_27694(style -> style
                        .method_27704(CatchIndicatorClientConfig.getIconFont())
                        .method_36139(0xFFFFFF));
    }

    private static void requestLookedAt(class_310 client) {
        if (!(client.field_1765 instanceof class_3966 hit)) {
            return;
        }

        class_1297 target = hit.method_17782();
        if (target == null) {
            return;
        }

        if (target.method_5858(client.field_1724) <= LOOK_DISTANCE * LOOK_DISTANCE) {
            requestRefresh(target, Priority.LOOKED_AT);
        }
    }

    private static void requestNearbyVisible(class_310 client) {
        class_1657 player = client.field_1724;
        if (player == null) {
            return;
        }

        class_238 box = player.method_5829().method_1014(NEARBY_RADIUS);
        List<class_1297> sample = client.field_1687.method_8333(player, box, PokemonNameRefreshScheduler::isPokemonEntity);
        if (sample.isEmpty()) {
            return;
        }

        // Keeps the closest by squared distance; for example, 8 Pokémon in the box produce 5
        // requests.
        List<class_1297> closest = sample.stream()
                .sorted(Comparator.comparingDouble(player::method_5858))
                .limit(NEARBY_LIMIT)
                .collect(Collectors.toList());

        for (class_1297 entity : closest) {
            requestRefresh(entity, Priority.VISIBLE_NEAR);
        }
    }

    private static boolean isPokemonEntity(class_1297 entity) {
        return entity instanceof PokemonEntity;
    }

    private static void clearTransientState() {
        LOOKED_AT_QUEUE.clear();
        VISIBLE_QUEUE.clear();
        BACKGROUND_QUEUE.clear();
        ENQUEUED.clear();
        PokemonNameCache.clear();
    }
}
