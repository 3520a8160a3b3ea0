/*
 * Loads the mod the way NeoForge would: with the client dist, a fresh mod bus and a temporary
 * config folder. It then posts the registration, tick and render events by hand. The tests cover
 * payload registration, the path from a capture event to HUD text, that a server dist leaves the
 * client alone, the config key, and how pokedex updates from the incremental mixin are queued and
 * applied. CLIENT's world and player, the key and the config flags are set once and shared, so
 * tests set the flags they rely on.
 */
package com.alrinix.catchindicator.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.DiscoveryStatus;
import com.alrinix.catchindicator.client.PokedexRefreshManager;
import com.alrinix.catchindicator.client.PokemonNameCache;
import com.alrinix.catchindicator.client.gui.CatchIndicatorConfigScreen;
import com.alrinix.catchindicator.neoforge.mixin.ClientPokedexIncrementalMixin;
import com.alrinix.catchindicator.network.CatchIndicatorNetwork;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.storage.player.client.ClientInstancedPlayerData;
import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class CatchIndicatorNeoForgeTest {
    @TempDir
    static Path configDir;

    private static final class_310 CLIENT = class_310.method_1551();
    private static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static class_304 key;

    @BeforeAll
    static void loadAsNeoForgeDoes() {
        // The constructor chooses client start from the dist, so this must be set first; the
        // server-dist test exercises the other branch.
        FMLEnvironment.dist = Dist.CLIENT;
        FMLPaths.CONFIGDIR.set(configDir);
        new CatchIndicatorNeoForge(MOD_BUS, new ModContainer());
        // Posting this is what fills PayloadRegistrar.registered() for the check in the first
        // test.
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        // post returns the event, and its first key mapping is the config key checked later.
        key = MOD_BUS.post(new RegisterKeyMappingsEvent()).keyMappings().get(0);
        // World and player are set once for all tests, because the key opens the screen only when
        // both are present.
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1724 = new class_746();
    }

    private static void clientTick() {
        // Each simulated tick calls method_5383 on CLIENT, then posts the post-tick event that
        // client start listens for.
        CLIENT.method_5383();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Test
    void startRegistersThePayloadAndACaptureReachesTheHud() {
        assertTrue(Files.exists(configDir.resolve("catchindicator-client.cfg")));
        // Exactly one payload is registered, with version 1.0.0, true and the MAIN handler thread.
        assertEquals(List.of(new PayloadRegistrar.Registration(CatchIndicatorNetwork.CAPTURE_DISCOVERY.getPayloadId(), "1.0.0", true, HandlerThread.MAIN)),
                PayloadRegistrar.registered());
        CatchIndicatorClientConfig.setDiscoveryPopups(true);

        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(new Pokemon(new Species("Mew")), new class_3222()));
        clientTick();

        // post hands back the event, so its graphics hold whatever the render listener drew.
        class_332 graphics = NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new class_332())).getGuiGraphics();
        assertEquals(List.of("New species discovered!", "Mew"), graphics.texts().stream().map(class_2561::method_10851).collect(Collectors.toList()));
    }

    @Test
    void serverDistLeavesTheClientAlone() {
        // The dist is put back right after construction so that later ticks and tests see the
        // client setup again.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        IEventBus serverBus = BusBuilder.builder().build();
        new CatchIndicatorNeoForge(serverBus, new ModContainer());
        FMLEnvironment.dist = Dist.CLIENT;

        // No key mapping on this bus shows that client start was skipped.
        assertTrue(serverBus.post(new RegisterKeyMappingsEvent()).keyMappings().isEmpty());
    }

    @Test
    void clientTickRefreshesNameplatesAndOpensSettingsOnTheKey() {
        assertEquals("key.catchindicator.open_config", key.method_1431());
        assertEquals("category.catchindicator", key.method_1423());
        assertTrue(key.method_1415());
        PokemonEntity eevee = new PokemonEntity(new Pokemon(new Species("Eevee")));
        CLIENT.field_1687.method_53875(eevee);

        // One tick both refreshes the Eevee nameplate and consumes the press that opens the
        // screen.
        key.method_1420();
        clientTick();

        assertEquals("???", PokemonNameCache.getOrCreate(eevee, null).getDecoratedName().method_10851());
        assertInstanceOf(CatchIndicatorConfigScreen.class, CLIENT.field_1755);
    }

    @Test
    void pokedexUpdatesAreQueuedAndRedrawNamesOnlyWhileEnabled() throws Exception {
        // The mixin callback is called directly through reflection; setAccessible permits the call
        // whatever its declared access.
        Method afterIncremental = ClientPokedexIncrementalMixin.class.getDeclaredMethod("catchindicator$afterIncremental", ClientInstancedPlayerData.class, CallbackInfo.class);
        afterIncremental.setAccessible(true);
        PokemonEntity abra = new PokemonEntity(new Pokemon(new Species("Abra")));
        CLIENT.field_1687.method_53875(abra);
        clientTick();
        // After a tick, the status is cached under species id and form, here UNKNOWN.
        assertEquals(DiscoveryStatus.UNKNOWN, PokedexRefreshManager.getCachedStatus("cobblemon:abra/Normal"));

        ClientPokedexManager update = new ClientPokedexManager();
        update.setKnowledge(class_2960.method_60654("cobblemon:abra"), "Normal", PokedexEntryProgress.CAUGHT);
        // The update marks Abra's Normal form as CAUGHT before the callback sees it.
        ClientPokedexManager.Companion.runIncremental(update);
        // A call made while disabled is dropped: after re-enabling and a tick, the status is still
        // UNKNOWN.
        CatchIndicatorClientConfig.setEnabled(false);
        afterIncremental.invoke(new ClientPokedexIncrementalMixin(), update, new CallbackInfo("runIncremental", false));
        CatchIndicatorClientConfig.setEnabled(true);
        clientTick();
        assertEquals(DiscoveryStatus.UNKNOWN, PokedexRefreshManager.getCachedStatus("cobblemon:abra/Normal"));

        // While enabled, the callback only queues the update; the status changes at the next tick.
        afterIncremental.invoke(new ClientPokedexIncrementalMixin(), update, new CallbackInfo("runIncremental", false));
        assertEquals(DiscoveryStatus.UNKNOWN, PokedexRefreshManager.getCachedStatus("cobblemon:abra/Normal"));
        clientTick();
        assertEquals(DiscoveryStatus.CAUGHT, PokedexRefreshManager.getCachedStatus("cobblemon:abra/Normal"));
        // The nameplate gains a leading marker, while the name itself stays hidden as ???.
        assertEquals("\uA000 ???", PokemonNameCache.getOrCreate(abra, null).getDecoratedName().method_10851());
    }
}
