package com.alrinix.catchindicator.client;

import com.alrinix.catchindicator.network.CaptureDiscoveryPacket;

import java.util.Locale;

import net.minecraft.class_2561;

/**
 * Called by name from CatchIndicatorNetwork when the server reports a capture.
 */
public final class CaptureDiscoveryClientHandler {
    private CaptureDiscoveryClientHandler() {
    }

    public static void handle(CaptureDiscoveryPacket packet) {
        String dexKey = PokedexRefreshManager.buildDexKey(packet.speciesId(), packet.formName());
        if (PokedexRefreshManager.getCachedStatus(dexKey) == DiscoveryStatus.CAUGHT) {
            return;
        }
        // Read before marking, so a first form of the species counts as a new species.
        boolean newSpecies = !PokedexRefreshManager.isSpeciesCaught(packet.speciesId());
        PokedexRefreshManager.markCaught(dexKey);

        if (CatchIndicatorClientConfig.discoveryPopups()) {
            DiscoveryToastManager.add(
                    class_2561.method_43471(newSpecies ? "catchindicator.toast.new_species" : "catchindicator.toast.new_form"),
                    class_2561.method_43470(displayName(packet)));
        }
        PokemonNameCache.markAllDirty();
    }

    /**
     * "cobblemon:vulpix" with form "Alolan" gives "Vulpix (Alolan)"; the standard form adds nothing.
     */
    private static String displayName(CaptureDiscoveryPacket packet) {
        String path = packet.speciesId().substring(packet.speciesId().indexOf(':') + 1);
        String name = path.isEmpty() ? path : path.substring(0, 1).toUpperCase(Locale.ROOT) + path.substring(1);
        String form = packet.formName();
        return form.isBlank() || form.equalsIgnoreCase("normal") ? name : name + " (" + form + ")";
    }
}
