/*
 * These tests emit Cobblemon capture events and check what the client ends up with: the cached
 * Pokédex status, dirty nameplate entries and the popup text drawn on the HUD. start registers the
 * payload codec and client receiver, and sets a sender over the player's connection. Each test
 * begins with an empty client Pokédex, a cleared status cache and no popups. class_156's clock is
 * pinned to the field now, so a test can step popup expiry to the exact millisecond.
 */
package com.alrinix.catchindicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.DiscoveryStatus;
import com.alrinix.catchindicator.client.DiscoveryToastManager;
import com.alrinix.catchindicator.client.PokedexRefreshManager;
import com.alrinix.catchindicator.client.PokemonNameCache;
import com.alrinix.catchindicator.network.CatchIndicatorNetwork;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureDiscoveryTest {
    @TempDir
    Path dir;

    private final class_3222 player = new class_3222();
    private long now;

    @BeforeEach
    void start() {
        // What a loader does: the payload's codec and client receiver, and a sender over the connection.
        class_3244.registerCodec(CatchIndicatorNetwork.CAPTURE_DISCOVERY.getPayloadId(), CatchIndicatorNetwork.CAPTURE_DISCOVERY.getCodec());
        class_3244.registerReceiver(CatchIndicatorNetwork.CAPTURE_DISCOVERY.getPayloadId(), CatchIndicatorNetwork::handleCaptureDiscoveryClient);
        CatchIndicatorNetwork.setSender((target, packet) -> target.field_13987.send(packet));
        // init runs twice here, as a repeated initialization would; the assertions still expect
        // exactly one popup per new capture.
        CatchIndicator.init();
        CatchIndicator.init();

        CatchIndicatorClientConfig.load(dir);
        // A freshly written config has discovery_popups=false, so popups are switched on
        // explicitly.
        CatchIndicatorClientConfig.setDiscoveryPopups(true);
        CobblemonClient.INSTANCE.setClientPokedexData(new ClientPokedexManager());
        // The status cache is static and would otherwise carry CAUGHT entries over from an earlier
        // test.
        PokedexRefreshManager.clearClientCache();
        DiscoveryToastManager.clear();
        // now starts at 0, and render only sees the times a test sets by adding to it.
        class_156.clock = () -> now;
    }

    @AfterEach
    void restoreClock() {
        // This puts back a millisecond clock based on System.nanoTime.
        class_156.clock = () -> System.nanoTime() / 1_000_000L;
    }

    private void capture(String species, String form) {
        Pokemon pokemon = new Pokemon(new Species(species));
        pokemon.setForm(new FormData(form));
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, player));
    }

    /**
     * This renders one frame and returns the drawn strings in order, title first and then name, or
     * an empty list when no popup is showing.
     */
    private List<String> hud() {
        class_332 graphics = new class_332();
        DiscoveryToastManager.render(graphics, 0.0F);
        return graphics.texts().stream().map(class_2561::method_10851).collect(Collectors.toList());
    }

    @Test
    void captureOfANewSpeciesReachesTheClientOnce() {
        // The entry is created clean, so isDirty below can only be true because of the handler's
        // markAllDirty.
        PokemonNameCache.CacheEntry entry = PokemonNameCache.getOrCreate(new class_1297(), null);

        capture("Eevee", "Normal");

        // CAUGHT comes from markCaught: the empty Pokédex alone would give UNKNOWN.
        assertEquals(DiscoveryStatus.CAUGHT, PokedexRefreshManager.getCachedStatus("cobblemon:eevee/Normal"));
        assertTrue(entry.isDirty());
        // No form of Eevee is caught yet, so the title is the new-species one. displayName drops
        // the form "Normal", leaving "Eevee".
        assertEquals(List.of("New species discovered!", "Eevee"), hud());

        // The second capture finds CAUGHT in the cache and returns before queueing anything. Once
        // the first popup, shown at 0, reaches 4000 ms, nothing takes its place.
        capture("Eevee", "Normal");
        now += 4000L;
        assertEquals(List.of(), hud());
    }

    @Test
    void anotherFormOfACaughtSpeciesIsANewForm() {
        // Vulpix's Normal form is caught in the client Pokédex, so isSpeciesCaught is true and the
        // Alolan capture gets the new-form title.
        CobblemonClient.INSTANCE.getClientPokedexData().setKnowledge(class_2960.method_60654("cobblemon:vulpix"), "Normal", PokedexEntryProgress.CAUGHT);
        capture("Vulpix", "Alolan");
        capture("Pikachu", "Normal");

        assertEquals(List.of("New form discovered!", "Vulpix (Alolan)"), hud());
        // Vulpix was first drawn at 0. At 3999 it is still under 4000 ms and stays; at 4000 it
        // expires, and Pikachu is shown in the same render.
        now += 3999L;
        assertEquals(List.of("New form discovered!", "Vulpix (Alolan)"), hud());
        now += 1L;
        assertEquals(List.of("New species discovered!", "Pikachu"), hud());
    }

    @Test
    void withPopupsOffOnlyTheStatusChanges() {
        CatchIndicatorClientConfig.setDiscoveryPopups(false);

        capture("Eevee", "Normal");

        // The status still changes with popups off; only the toast is skipped.
        assertEquals(DiscoveryStatus.CAUGHT, PokedexRefreshManager.getCachedStatus("cobblemon:eevee/Normal"));
        assertEquals(List.of(), hud());
    }

    @Test
    void captureBeforeAnySenderIsDropped() {
        // With no sender the capture is expected not to reach the client, so the status is read
        // from the empty Pokédex as UNKNOWN.
        CatchIndicatorNetwork.setSender(null);

        capture("Eevee", "Normal");

        assertEquals(DiscoveryStatus.UNKNOWN, PokedexRefreshManager.getCachedStatus("cobblemon:eevee/Normal"));
        assertEquals(List.of(), hud());
    }
}
