/*
 * Runs the client side that both loader examples share. joinWorld must come first, since spawn
 * adds entities to the world it creates. frames then repeats what a host frame does: it drains
 * queued tasks, runs the loader's client tick hook and decorates each Pokémon's label through the
 * nameplate handler, and the print methods show the result. useSettingsScreen and captureUnknown
 * drive the settings key and the server capture event between printouts.
 */
package com.alrinix.catchindicator.example;

import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.mixin.EntityRendererMixin;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_897;

/**
 * The host side both examples share: a small client world, frames that draw the nameplates through
 * the nameplate mixin's handler (where the host would apply the mixin), and printing what is drawn.
 */
final class ExampleHost {
    final class_310 client = class_310.method_1551();
    /**
     * Target of the capture event; the common capture subscription sends the discovery packet to
     * this player through the installed sender.
     */
    final class_3222 serverPlayer = new class_3222();
    private final List<PokemonEntity> pokemon = new ArrayList<>();
    /**
     * Loader-specific client tick, run once per frame after the queued tasks.
     */
    private final Runnable tickEvent;
    /**
     * Kept so that captureUnknown and the NeoForge Pokédex update can both target the Eevee.
     */
    PokemonEntity unknown;

    ExampleHost(Runnable tickEvent) {
        this.tickEvent = tickEvent;
    }

    /** A player, a caught Pikachu, an unknown wild Eevee, a seen shiny female Vulpix, an owned Charmander. */
    void joinWorld() {
        // The world and player are set before any spawn, since spawn adds to this world; the
        // refresh scheduler also skips ticks while either is null.
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        Pokemon pikachu = spawn("Pikachu", 2).getPokemon();
        // Pikachu's Normal form is marked caught, so its label gets the caught icon.
        CobblemonClient.INSTANCE.getClientPokedexData().setKnowledge(pikachu.getSpecies().getResourceIdentifier(), "Normal", PokedexEntryProgress.CAUGHT);
        // Eevee gets no Pokédex entry, so it is the unknown species.
        unknown = spawn("Eevee", 3);
        Pokemon vulpix = spawn("Vulpix", 4).getPokemon();
        vulpix.setShiny(true);
        vulpix.setGender(Gender.FEMALE);
        // Vulpix is only encountered, so its label is not marked caught and carries just the
        // configured suffixes, such as the shiny marker.
        CobblemonClient.INSTANCE.getClientPokedexData().setKnowledge(vulpix.getSpecies().getResourceIdentifier(), "Normal", PokedexEntryProgress.ENCOUNTERED);
        // Charmander has no Pokédex entry but is owned, which exercises the owner path of the wild
        // check.
        spawn("Charmander", 5).getPokemon().setOwned(true);
        System.out.println("Joined a world with " + pokemon.size() + " Pokémon around the player");
    }

    private PokemonEntity spawn(String species, double x) {
        PokemonEntity entity = new PokemonEntity(new Pokemon(new Species(species)));
        entity.method_5814(x, 0, 0);
        client.field_1687.method_53875(entity);
        pokemon.add(entity);
        return entity;
    }

    /** Frames as the host runs them: queued tasks, the client tick, then the nameplates. */
    List<class_2561> frames(int count) throws ReflectiveOperationException {
        // The handler is private and is looked up by name and parameter types, hence
        // setAccessible.
        Method handler = EntityRendererMixin.class.getDeclaredMethod("catchindicator$decorateLabel", class_2561.class, class_1297.class);
        handler.setAccessible(true);
        class_897<class_1297> renderer = new class_897<>();
        for (int frame = 0; frame < count; frame++) {
            client.method_5383();
            tickEvent.run();
            // Labels are cleared each frame, so the returned list holds only the last frame's
            // labels, one per Pokémon in spawn order.
            renderer.labels().clear();
            for (PokemonEntity entity : pokemon) {
                class_2561 label = class_2561.method_43470(entity.getPokemon().getSpecies().getName());
                // The plain species name goes in, and the handler's result is what the renderer
                // records.
                renderer.method_3926(entity, (class_2561) handler.invoke(new EntityRendererMixin(), label, entity));
            }
        }
        return renderer.labels();
    }

    void printNameplates(String when) throws ReflectiveOperationException {
        System.out.println("Nameplates " + when + ":");
        // Three frames give the scheduler several ticks to refresh names before the last frame's
        // labels are printed.
        for (class_2561 label : frames(3)) {
            // The private-use glyphs are swapped for readable tags, so the printout shows where
            // the caught and shiny icons fall.
            System.out.println("  " + label.method_10851().replace("\uA000", "[caught icon]").replace("\uA001", "[shiny]"));
        }
    }

    /** Presses the open-settings key, prints the screen's buttons and turns discovery popups on if off. */
    void useSettingsScreen(class_304 key) throws ReflectiveOperationException {
        key.method_1420();
        // One frame lets the tick hook see the key press and open the settings screen.
        frames(1);
        System.out.println("Open screen: " + client.field_1755.getClass().getSimpleName());
        for (class_4185 button : client.field_1755.method_25396()) {
            System.out.println("  [" + button.method_25369().method_10851() + "]" + (button.field_22763 ? "" : " (inactive)"));
        }
        List<class_4185> buttons = client.field_1755.method_25396();
        if (!CatchIndicatorClientConfig.discoveryPopups()) {
            // Index 2 is the discovery popups toggle, so popups end up on before the capture.
            buttons.get(2).method_25306();
            System.out.println("Pressed: " + buttons.get(2).method_25369().method_10851());
        }
        // The last button is Done.
        buttons.get(buttons.size() - 1).method_25306();
        System.out.println("Closed, open screen now: " + client.field_1755);
    }

    void captureUnknown() {
        System.out.println("Server: the player captures the " + unknown.getPokemon().getSpecies().getName());
        // Emitting the captured event runs the subscription made by CatchIndicator.init.
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(unknown.getPokemon(), serverPlayer));
    }

    void printHud(class_332 graphics) {
        System.out.println("HUD draws:");
        graphics.texts().forEach(text -> System.out.println("  " + text.method_10851()));
    }
}
