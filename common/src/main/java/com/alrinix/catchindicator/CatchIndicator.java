package com.alrinix.catchindicator;

import com.alrinix.catchindicator.network.CatchIndicatorNetwork;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.pokemon.Pokemon;

/**
 * Common start, called by every loader's entrypoint: tells a capturing player what was caught.
 */
public final class CatchIndicator {
    private static boolean initialized;

    private CatchIndicator() {
    }

    /**
     * On a Fabric client both entrypoints call this; the subscription is made once.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        CobblemonEvents.POKEMON_CAPTURED.subscribe(event -> {
            Pokemon pokemon = event.getPokemon();
            CatchIndicatorNetwork.sendCaptureDiscovery(
                    event.getPlayer(),
                    pokemon.getSpecies().getResourceIdentifier().toString(),
                    pokemon.getForm().getName()
            );
        });
    }
}
