/*
 * Picks which Pokémon entities get their nameplate text rebuilt on the client, and rebuilds a few
 * of them each tick. On each tick, onClientTick queues the entity under the crosshair and up to
 * five of the nearest Pokémon, then drains up to four entries from three priority queues. For each
 * drained entity, refreshEntity reads the Pokemon through reflection and looks up its cached
 * discovery status. It then decides whether the Pokémon is wild and writes the decorated name,
 * status, species key and a cooldown into its PokemonNameCache entry. The queues and the ENQUEUED
 * set are shared static state, so an entity sits in at most one queue at a time.
 */
package com.alrinix.catchindicator.fabric.client;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.DiscoveryStatus;
import com.alrinix.catchindicator.client.PokedexRefreshManager;
import com.alrinix.catchindicator.client.PokemonNameCache;
import com.alrinix.catchindicator.client.PokemonNameplateSuffixHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_746;

public final class PokemonNameRefreshScheduler {
    /**
     * The declaration order matches the order in which pollNext drains the queues: everything
     * looked at goes before anything nearby, which goes before any background work.
     */
    public enum Priority {
        LOOKED_AT,
        VISIBLE_NEAR,
        BACKGROUND
    }

    private static final String POKEMON_ENTITY_CLASS = "com.cobblemon.mod.common.entity.pokemon.PokemonEntity";
    /**
     * Most refreshes done per tick; requests beyond this wait in their queues for later ticks.
     */
    private static final int REFRESH_BUDGET = 4;
    /**
     * After a refresh, a clean entry is not queued again until this many milliseconds have passed;
     * dirty entries skip the wait.
     */
    private static final long REFRESH_COOLDOWN_MS = 200L;
    /**
     * Compared against squared distance, so the threshold is 10 * 10 = 100.
     */
    private static final double LOOK_DISTANCE = 10.0;
    /**
     * The player's bounding box is grown by this amount on every side to find nearby candidates.
     */
    private static final double NEARBY_RADIUS = 12.0;
    private static final int NEARBY_LIMIT = 5;

    private static final ArrayDeque<class_1297> LOOKED_AT_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<class_1297> VISIBLE_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<class_1297> BACKGROUND_QUEUE = new ArrayDeque<>();
    /**
     * Holds exactly the entities currently in one of the three queues, so the same entity can't be
     * queued twice, even under different priorities. Weak keys let the set drop an entity once
     * nothing else refers to it.
     */
    private static final Set<class_1297> ENQUEUED = Collections.newSetFromMap(new WeakHashMap<>());

    private PokemonNameRefreshScheduler() {
    }

    /**
     * Both request passes run before processing, so a request made this tick can be served in the
     * same tick.
     */
    public static void onClientTick(class_310 client) {
        if (!CatchIndicatorClientConfig.isEnabled()) {
            return;
        }
        if (client == null || client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        requestLookedAt(client);
        requestNearbyVisible(client);

        processQueue(client);
    }

    public static void requestRefresh(class_1297 entity, Priority priority) {
        if (entity == null || entity.method_31481()) {
            return;
        }
        if (!isPokemonEntity(entity)) {
            return;
        }

        PokemonNameCache.CacheEntry entry = PokemonNameCache.getOrCreate(entity, null);
        long now = class_156.method_658();
        // Worked example: refreshed at t=1000 gives nextAllowed=1200. A clean entry requested at
        // 1100 is skipped, while a dirty entry requested at 1100 is queued anyway.
        if (!entry.isDirty() && now < entry.getNextAllowedRefreshMillis()) {
            return;
        }

        // An entity that is already queued keeps its first queue and position; a later LOOKED_AT
        // request does not move a VISIBLE_NEAR or BACKGROUND entry forward.
        if (!ENQUEUED.add(entity)) {
            return;
        }
        switch (priority) {
            // Looked-at targets go to the front so the newest one is served first; the other
            // queues are first in, first out.
            case LOOKED_AT -> LOOKED_AT_QUEUE.addFirst(entity);
            case VISIBLE_NEAR -> VISIBLE_QUEUE.addLast(entity);
            case BACKGROUND -> BACKGROUND_QUEUE.addLast(entity);
        }
    }

    private static void processQueue(class_310 client) {
        int processed = 0;
        while (processed < REFRESH_BUDGET) {
            class_1297 entity = pollNext();
            if (entity == null) {
                break;
            }
            // The entity leaves the set before the refresh so it can be requested again. It counts
            // against the budget even when refreshEntity returns early.
            ENQUEUED.remove(entity);
            refreshEntity(client, entity);
            processed++;
        }
    }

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
     * If the entity has been removed, or the Pokemon or species key can't be found, this returns
     * without clearing the dirty flag or setting a cooldown, so the entity can be requested again
     * on a later tick.
     */
    private static void refreshEntity(class_310 client, class_1297 entity) {
        if (entity == null || entity.method_31481()) {
            return;
        }
        PokemonNameCache.CacheEntry entry = PokemonNameCache.getOrCreate(entity, null);
        Pokemon pokemon = getPokemonFromEntity(entity);
        if (pokemon == null) {
            return;
        }

        String speciesId = PokedexRefreshManager.buildPokemonDexKey(pokemon);
        if (speciesId == null || speciesId.isBlank()) {
            return;
        }

        boolean isWild = isWild(pokemon, entity);
        DiscoveryStatus status = PokedexRefreshManager.getCachedStatus(speciesId);
        // Owned Pokémon are always shown as caught
        if (!isWild) {
            status = DiscoveryStatus.CAUGHT;
        }
        class_2561 base = entry.getBaseName();
        // A missing base name falls back to the "???" placeholder, so decoration still has text to
        // wrap.
        if (base == null) {
            base = class_2561.method_43470("???");
        }

        class_2561 decorated = decorateName(base, status, pokemon);
        entry.setDecoratedName(decorated);
        entry.setLastStatus(status);
        entry.setSpeciesId(speciesId);
        entry.setDirty(false);
        // The cooldown is measured from the end of the refresh, not from when the request was
        // made.
        entry.setNextAllowedRefreshMillis(class_156.method_658() + REFRESH_COOLDOWN_MS);
    }

    /**
     * A CAUGHT result is the icon, a space, then the name with suffixes. UNKNOWN hides the name
     * unless revealing is on. Any other status gets the name with suffixes and no icon.
     */
    private static class_2561 decorateName(class_2561 baseName, DiscoveryStatus status, Pokemon pokemon) {
        class_2561 nameWithSuffix = PokemonNameplateSuffixHelper.appendConfiguredSuffixes(baseName, pokemon);
        if (status == DiscoveryStatus.CAUGHT) {
            return class_2561.method_43473()
                    .method_10852(caughtIcon())
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(nameWithSuffix);
        }
        // Unknown species show as ??? unless revealing is enabled; the suffixes are kept either
        // way.
        if (status == DiscoveryStatus.UNKNOWN) {
            if (CatchIndicatorClientConfig.revealUnknownNames()) {
                return nameWithSuffix;
            }
            return PokemonNameplateSuffixHelper.appendConfiguredSuffixes(class_2561.method_43470("???"), pokemon);
        }
        return nameWithSuffix;
    }

    private static class_2561 caughtIcon() {
        // A single character drawn in the configured icon font and coloured white (0xFFFFFF), so
        // it does not take on the style of the surrounding text.
        return class_2561.method_43470("\ua000").method_27694(s -> s.method_27704(CatchIndicatorClientConfig.getIconFont()).method_36139(0xFFFFFF));
    }

    private static void requestLookedAt(class_310 client) {
        // Only entity hits count; block hits and misses request nothing.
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
        class_746 player = client.field_1724;
        if (player == null) {
            return;
        }
        class_238 box = player.method_5829().method_1014(NEARBY_RADIUS);
        // Collects every Pokémon in the grown box except the player, sorts them by squared
        // distance and keeps the closest NEARBY_LIMIT. With eight in range, the five nearest are
        // queued and the other three are not requested this tick.
        List<class_1297> sample = client.field_1687.method_8333(player, box, PokemonNameRefreshScheduler::isPokemonEntity);
        if (sample.isEmpty()) {
            return;
        }
        List<class_1297> closest = sample.stream()
                .sorted(Comparator.comparingDouble(player::method_5858))
                .limit(NEARBY_LIMIT)
                .collect(Collectors.toList());
        for (class_1297 entity : closest) {
            requestRefresh(entity, Priority.VISIBLE_NEAR);
        }
    }

    private static boolean isPokemonEntity(class_1297 entity) {
        // Matches the exact runtime class name, so a subclass with a different name is not treated
        // as a Pokémon entity.
        return entity != null && entity.getClass().getName().equals(POKEMON_ENTITY_CLASS);
    }

    public static Pokemon getPokemonForNameplate(Object pokemonEntity) {
        return getPokemonFromEntity(pokemonEntity);
    }

    private static Pokemon getPokemonFromEntity(Object pokemonEntity) {
        // The accessor names are tried in order. If none returns a Pokemon, including when a call
        // succeeds but returns something else, the search falls back to fields.
        Object res = invokeFirst(pokemonEntity, "getPokemon", "pokemon", "getPokemon$common", "getPokemon$default");
        if (res instanceof Pokemon pokemon) {
            return pokemon;
        }

        // Fall back to any declared field holding a Pokemon
        try {
            // Only fields declared on the runtime class are searched, not its superclasses. Any
            // exception, including a null entity, results in null.
            for (Field f : pokemonEntity.getClass().getDeclaredFields()) {
                if (Pokemon.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Object value = f.get(pokemonEntity);
                    if (value instanceof Pokemon pokemon) {
                        return pokemon;
                    }
                }
            }
        } catch (Throwable ignored) {
            return null;
        }
        return null;
    }

    // Probes owner fields and flags via reflection; anything indicating an owner means not wild
    private static boolean isWild(Pokemon pokemon, Object pokemonEntity) {
        Object ownerUuid = readFieldRecursive(pokemonEntity, "ownerUUID", "ownerUuid");
        if (ownerUuid instanceof UUID) {
            return false;
        }

        Object ownerEntity = readFieldRecursive(pokemonEntity, "owner");
        if (ownerEntity instanceof class_1297) {
            return false;
        }

        Object entityOwnerObj = invokeFirst(pokemonEntity, "getOwner", "getOwnerUUID", "getOwnerUuid", "getOwnerId");
        if (entityOwnerObj != null) {
            // Unwrap Optional-like results
            Object inner = invokeFirst(entityOwnerObj, "orElse", "get");
            if (inner != null) {
                entityOwnerObj = inner;
            }
            if (entityOwnerObj instanceof class_1297) {
                return false;
            }
            if (entityOwnerObj instanceof UUID) {
                return false;
            }
            String ownerStr = entityOwnerObj.toString();
            // Any text other than blank, "NONE" or "null" (ignoring case) counts as an owner.
            if (ownerStr != null && !ownerStr.isBlank() && !ownerStr.equalsIgnoreCase("NONE") && !ownerStr.equalsIgnoreCase("null")) {
                return false;
            }
        }

        Object tameFlag = invokeFirst(pokemonEntity, "isTame");
        if (tameFlag instanceof Boolean tame && tame) {
            return false;
        }

        // A Boolean wild flag settles the question directly, and the remaining checks are skipped.
        Object wildFlag = invokeFirst(pokemon, "isWild", "getIsWild");
        if (wildFlag instanceof Boolean wild) {
            return wild;
        }
        Object playerOwned = invokeFirst(pokemon, "isPlayerOwned");
        if (playerOwned instanceof Boolean owned) {
            return !owned;
        }
        Object npcOwned = invokeFirst(pokemon, "isNPCOwned");
        // Only a true NPC-owned flag decides the result; false falls through to the next checks.
        if (npcOwned instanceof Boolean owned && owned) {
            return false;
        }
        Object ownedFlag = invokeFirst(pokemon, "isOwned", "getIsOwned", "getOwned");
        if (ownedFlag instanceof Boolean owned) {
            return !owned;
        }
        // The Pokemon's own owner accessors are tried first, and the entity's accessors only when
        // those return null.
        Object owner = invokeFirst(pokemon, "getOwnerUUID", "getOwnerUuid", "getOwnerId", "getOwner", "getOriginalTrainerUUID", "getOriginalTrainer");
        if (owner == null) {
            owner = invokeFirst(pokemonEntity, "getOwnerUUID", "getOwnerUuid", "getOwnerId", "getOwner", "getOriginalTrainerUUID", "getOriginalTrainer");
        }
        if (owner != null) {
            Object ownerInner = invokeFirst(owner, "orElse", "get");
            if (ownerInner != null) {
                owner = ownerInner;
            }
            if (owner instanceof UUID) {
                return false;
            }
            String ownerStr = owner.toString();
            if (ownerStr != null && !ownerStr.isBlank() && !ownerStr.equalsIgnoreCase("NONE") && !ownerStr.equalsIgnoreCase("null")) {
                return false;
            }
        }
        return true;
    }

    // Returns the first non-null value among the named fields, searching up the class hierarchy
    private static Object readFieldRecursive(Object target, String... names) {
        if (target == null) {
            return null;
        }
        Class<?> type = target.getClass();
        while (type != null) {
            for (String name : names) {
                try {
                    Field f = type.getDeclaredField(name);
                    f.setAccessible(true);
                    Object value = f.get(target);
                    if (value != null) {
                        return value;
                    }
                } catch (Throwable ignored) {
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }

    // Invokes the first no-arg method among the names that can be called successfully
    private static Object invokeFirst(Object target, String... names) {
        if (target == null) {
            return null;
        }
        for (String name : names) {
            try {
                Method m;
                try {
                    m = target.getClass().getDeclaredMethod(name);
                } catch (NoSuchMethodException e) {
                    m = target.getClass().getMethod(name);
                }
                m.setAccessible(true);
                return m.invoke(target);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
