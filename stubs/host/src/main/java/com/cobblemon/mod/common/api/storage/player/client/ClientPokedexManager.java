// Stand-in for Cobblemon's ClientPokedexManager: the client's Pokédex, a knowledge per species
// and form. Its Companion applies the server's Pokédex updates: runIncremental merges an update
// into the client's Pokédex, runAction replaces the client's Pokédex with a full sync.
package com.cobblemon.mod.common.api.storage.player.client;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.client.CobblemonClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

public class ClientPokedexManager implements ClientInstancedPlayerData {
    public static final Companion Companion = new Companion();

    private final Map<class_2960, Map<String, PokedexEntryProgress>> knowledge = new ConcurrentHashMap<>();

    public PokedexEntryProgress getKnowledge(class_2960 species, String form) {
        return knowledge.getOrDefault(species, Map.of()).getOrDefault(form, PokedexEntryProgress.NONE);
    }

    /** The highest knowledge over the species' forms. */
    public PokedexEntryProgress getKnowledgeForSpecies(class_2960 species) {
        return knowledge.getOrDefault(species, Map.of()).values().stream()
                .max(Enum::compareTo)
                .orElse(PokedexEntryProgress.NONE);
    }

    public void setKnowledge(class_2960 species, String form, PokedexEntryProgress progress) {
        knowledge.computeIfAbsent(species, key -> new ConcurrentHashMap<>()).put(form, progress);
    }

    public static final class Companion {
        private Companion() {
        }

        public void runIncremental(ClientInstancedPlayerData data) {
            ClientPokedexManager update = (ClientPokedexManager) data;
            ClientPokedexManager dex = CobblemonClient.INSTANCE.getClientPokedexData();
            update.knowledge.forEach((species, forms) -> forms.forEach((form, progress) -> dex.setKnowledge(species, form, progress)));
        }

        public void runAction(ClientInstancedPlayerData data) {
            CobblemonClient.INSTANCE.setClientPokedexData((ClientPokedexManager) data);
        }
    }
}
