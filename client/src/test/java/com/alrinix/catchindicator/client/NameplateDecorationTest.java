/*
 * The nameplate pipeline runs as in game: the mixin handler decorates a label, scheduler ticks
 * refresh entries, and the drawn text is read back. joinWorld installs a fresh level, player and
 * Pokédex, then ticks once so the level change resets every cache before each test. show draws
 * each nameplate to register it, ticks twice so queued refreshes run, then draws again and returns
 * the shown text. The tests cover the per-tick budget and priorities, status-based decoration,
 * marker settings, world change and the disabled switch.
 */
package com.alrinix.catchindicator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.catchindicator.mixin.EntityRendererMixin;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_897;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NameplateDecorationTest {
    @TempDir
    Path dir;

    private final class_310 client = class_310.method_1551();
    private final class_897<class_1297> renderer = new class_897<>();
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty Pokédex.
     */
    private final ClientPokedexManager dex = new ClientPokedexManager();

    @BeforeEach
    void joinWorld() {
        CatchIndicatorClientConfig.load(dir);
        CobblemonClient.INSTANCE.setClientPokedexData(dex);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        // With no hit target, only nearby requests are made unless a test sets field_1765.
        client.field_1765 = null;
        PokemonNameRefreshScheduler.onClientTick(client);
    }

    private PokemonEntity spawn(String species, double x, double z) {
        PokemonEntity entity = new PokemonEntity(new Pokemon(new Species(species)));
        entity.method_5814(x, 0, z);
        client.field_1687.method_53875(entity);
        return entity;
    }

    private void know(String species, PokedexEntryProgress progress) {
        // Knowledge is set for the "Normal" form only.
        dex.setKnowledge(class_2960.method_60655("cobblemon", species), "Normal", progress);
    }

    /** Draws the nameplate through the mixin's handler, as the host would with the mixin applied. */
    private class_2561 nameplate(PokemonEntity entity) throws Exception {
        // The handler is private, so it is called reflectively with the label first and the entity
        // second, as declared.
        Method handler = EntityRendererMixin.class.getDeclaredMethod("catchindicator$decorateLabel", class_2561.class, class_1297.class);
        handler.setAccessible(true);
        // The species name becomes the label, and so the entry's base name.
        class_2561 label = class_2561.method_43470(entity.getPokemon().getSpecies().getName());
        class_2561 shown = (class_2561) handler.invoke(new EntityRendererMixin(), label, entity);
        renderer.method_3926(entity, shown);
        return shown;
    }

    private List<String> show(PokemonEntity... entities) throws Exception {
        for (PokemonEntity entity : entities) {
            nameplate(entity);
        }
        // Two ticks give up to 8 refresh slots at 4 per tick, enough for the five entities of the
        // largest show call.
        PokemonNameRefreshScheduler.onClientTick(client);
        PokemonNameRefreshScheduler.onClientTick(client);
        List<String> shown = new java.util.ArrayList<>();
        for (PokemonEntity entity : entities) {
            // This second draw returns the name built by the ticks.
            shown.add(nameplate(entity).method_10851());
        }
        return shown;
    }

    private static boolean decorated(PokemonEntity entity) {
        // Passing null only looks the entry up; the stored base name is not changed.
        return PokemonNameCache.getOrCreate(entity, null).getDecoratedName() != null;
    }

    @Test
    void fourRefreshesPerTickLookedAtFirst() {
        // Six Eevee stand at x 1 to 6, and the looked-at Pikachu is at z 9, so its squared
        // distance from the origin is 81, inside the limit of 100.
        List<PokemonEntity> near = Stream.of(1, 2, 3, 4, 5, 6).map(x -> spawn("Eevee", x, 0)).collect(Collectors.toList());
        PokemonEntity lookedAt = spawn("Pikachu", 0, 9);
        client.field_1765 = new class_3966(lookedAt);

        // Pikachu goes to the looked-at queue, and the five closest Eevee, at x 1 to 5, go to the
        // visible queue. The budget of 4 serves Pikachu and then Eevee 1 to 3.
        PokemonNameRefreshScheduler.onClientTick(client);

        assertTrue(decorated(lookedAt));
        assertEquals(List.of(true, true, true, false, false, false), near.stream().map(NameplateDecorationTest::decorated).collect(Collectors.toList()));
        // On the second tick, refreshed entries are clean and inside their 200 ms cooldown, so
        // they are skipped. Eevee 4 and 5 are still queued and get refreshed. Eevee 6 is only the
        // sixth closest and is never requested.
        PokemonNameRefreshScheduler.onClientTick(client);
        assertEquals(List.of(true, true, true, true, true, false), near.stream().map(NameplateDecorationTest::decorated).collect(Collectors.toList()));
    }

    @Test
    void nameplatesFollowThePokedexAndOwnership() throws Exception {
        know("pikachu", PokedexEntryProgress.CAUGHT);
        know("bulbasaur", PokedexEntryProgress.ENCOUNTERED);
        PokemonEntity caught = spawn("Pikachu", 1, 0);
        PokemonEntity unknown = spawn("Eevee", 2, 0);
        PokemonEntity seen = spawn("Bulbasaur", 3, 0);
        PokemonEntity owned = spawn("Charmander", 4, 0);
        // The owned and the tamed Pokémon take the non-wild branch of refreshEntity, so they show
        // the caught icon though the Pokédex knows nothing of them.
        owned.getPokemon().setOwned(true);
        PokemonEntity tamed = spawn("Squirtle", 5, 0);
        tamed.method_6173(true);

        // Caught names get the icon, a space and the name. The encountered Bulbasaur shows its
        // plain name, and the unknown Eevee shows "???" with reveal off.
        assertEquals(List.of("\uA000 Pikachu", "???", "Bulbasaur", "\uA000 Charmander", "\uA000 Squirtle"),
                show(caught, unknown, seen, owned, tamed));
        class_2561 icon = nameplate(caught).method_10855().get(0);
        // The icon uses the default style_1 font and color 0xFFFFFF, as built by caughtIcon.
        assertEquals(new class_2583(class_2960.method_60654("catchindicator:style_1"), 0xFFFFFF, null), icon.method_10866());

        CatchIndicatorClientConfig.setRevealUnknownNames(true);
        // Only Eevee's entry was last UNKNOWN, so only it is dirtied. It then shows its real name
        // restyled with 0xA8A8A8.
        PokemonNameCache.applyRevealUnknownNamesSetting(true);
        assertEquals(List.of("Eevee"), show(unknown));
        class_2561 revealed = nameplate(unknown).method_10855().get(0);
        assertEquals(new class_2583(null, 0xA8A8A8, true), revealed.method_10866());
    }

    @Test
    void markersFollowTheirSettingsInOrderWithoutAddons() throws Exception {
        PokemonEntity entity = spawn("Eevee", 1, 0);
        Pokemon pokemon = entity.getPokemon();
        pokemon.setShiny(true);
        pokemon.setGender(Gender.FEMALE);
        pokemon.getAspects().add("alpha");
        pokemon.setScaleModifier(1.6F);
        // With the default settings the expected text shows only the two markers after "???":
        // neither the alpha aspect nor the 1.6 scale adds anything.
        assertEquals(List.of("??? \uA001 \u2640"), show(entity));

        CatchIndicatorClientConfig.setShowSpecialSuffix(true);
        CatchIndicatorClientConfig.setShowSizeSuffix(true);
        pokemon.getAspects().add("special_event");
        // Marking every entry dirty makes the next draw request a refresh, whether or not the 200
        // ms cooldown has passed.
        PokemonNameCache.markAllDirty();
        // Here "Special" appears for special_event, but with the size marker on no size word
        // appears, unlike the addon run that gives "Huge".
        assertEquals(List.of("??? \uA001 Special \u2640"), show(entity));

        CatchIndicatorClientConfig.setShowShinySuffix(false);
        CatchIndicatorClientConfig.setShowGenderSuffix(false);
        pokemon.getAspects().clear();
        pokemon.getAspects().add("raid_boss");
        PokemonNameCache.markAllDirty();
        // With shiny and gender markers off, raid_boss leaves only "Boss" after "???".
        assertEquals(List.of("??? Boss"), show(entity));
    }

    @Test
    void worldChangeEmptiesCachesAndPopups() throws Exception {
        PokemonEntity entity = spawn("Eevee", 1, 0);
        show(entity);
        DiscoveryToastManager.add(class_2561.method_43470("title"), class_2561.method_43470("name"));

        // A new level object differs from lastLevel, so this tick clears the queues, name cache,
        // status cache and popups.
        client.field_1687 = new class_638();
        PokemonNameRefreshScheduler.onClientTick(client);

        // The entry here is a fresh one with no decorated name.
        assertNull(PokemonNameCache.getOrCreate(entity, null).getDecoratedName());
        class_332 graphics = new class_332();
        DiscoveryToastManager.render(graphics, 0.0F);
        // The queued popup is gone before it was ever drawn.
        assertTrue(graphics.texts().isEmpty());
    }

    @Test
    void disabledLeavesTheLabel() throws Exception {
        CatchIndicatorClientConfig.setEnabled(false);
        PokemonEntity entity = spawn("Eevee", 1, 0);
        class_2561 label = class_2561.method_43470("Eevee");

        // When disabled, the handler returns the label before touching the cache.
        assertEquals(label, nameplate(entity));
        // The tick stops after the level check, so no refresh runs and the entry looked up below
        // is new and undecorated.
        PokemonNameRefreshScheduler.onClientTick(client);
        assertSame(null, PokemonNameCache.getOrCreate(entity, null).getDecoratedName());
    }
}
