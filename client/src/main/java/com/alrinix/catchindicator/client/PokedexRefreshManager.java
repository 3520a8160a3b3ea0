package com.alrinix.catchindicator.client;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.storage.player.client.ClientInstancedPlayerData;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

/**
 * Caches the Pokédex status per dex key ("cobblemon:vulpix/Alolan": species id, a slash, form
 * name). A miss is read from Cobblemon's client Pokédex data.
 */
public final class PokedexRefreshManager {
    private static final Map<String, DiscoveryStatus> STATUS_CACHE = new ConcurrentHashMap<>();

    private PokedexRefreshManager() {
    }

    public static String buildPokemonDexKey(Pokemon pokemon) {
        return buildDexKey(pokemon.getSpecies().getResourceIdentifier().toString(), pokemon.getForm().getName());
    }

    public static String buildDexKey(String speciesId, String formName) {
        return speciesId + "/" + formName;
    }

    public static DiscoveryStatus getCachedStatus(String dexKey) {
        return STATUS_CACHE.computeIfAbsent(dexKey, PokedexRefreshManager::readStatus);
    }

    /**
     * True when any form of the species is cached as caught or caught in the client Pokédex.
     */
    public static boolean isSpeciesCaught(String speciesId) {
        boolean cached = STATUS_CACHE.entrySet().stream()
                .anyMatch(e -> e.getKey().startsWith(speciesId + "/") && e.getValue() == DiscoveryStatus.CAUGHT);
        return cached || CobblemonClient.INSTANCE.getClientPokedexData()
                .getKnowledgeForSpecies(class_2960.method_60654(speciesId)) == PokedexEntryProgress.CAUGHT;
    }

    public static void markCaught(String dexKey) {
        STATUS_CACHE.put(dexKey, DiscoveryStatus.CAUGHT);
    }

    public static void clearClientCache() {
        STATUS_CACHE.clear();
    }

    public static void onPokedexIncremental(ClientInstancedPlayerData data) {
        reloadStatuses();
    }

    public static void onPokedexSync(ClientInstancedPlayerData data) {
        reloadStatuses();
    }

    /**
     * Cobblemon has already applied the update to its client Pokédex; statuses are read from it
     * again on their next use, and every name is redrawn.
     */
    private static void reloadStatuses() {
        STATUS_CACHE.clear();
        PokemonNameCache.markAllDirty();
    }

    private static DiscoveryStatus readStatus(String dexKey) {
        int slash = dexKey.lastIndexOf('/');
        PokedexEntryProgress progress = CobblemonClient.INSTANCE.getClientPokedexData()
                .getKnowledge(class_2960.method_60654(dexKey.substring(0, slash)), dexKey.substring(slash + 1));
        return switch (progress) {
            case CAUGHT -> DiscoveryStatus.CAUGHT;
            case ENCOUNTERED -> DiscoveryStatus.SEEN;
            case NONE -> DiscoveryStatus.UNKNOWN;
        };
    }
}
