/*
 * Boots the Fabric common and client entry points once against a temporary config folder, then
 * fires the events the game would fire and checks the results end to end. The tests share static
 * state that is set up only once: the config folder, CLIENT, the registered key bindings and the
 * client config flags. Because of that, each test sets the flags it depends on.
 */
package com.alrinix.catchindicator.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.PokemonNameCache;
import com.alrinix.catchindicator.client.gui.CatchIndicatorConfigScreen;
import com.alrinix.catchindicator.fabric.client.CatchIndicatorFabricClient;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatchIndicatorFabricTest {
    @TempDir
    static Path configDir;

    private static final class_310 CLIENT = class_310.method_1551();

    @BeforeAll
    static void startAsFabricDoes() {
        // Must be set before client init, which loads its settings from the loader's config
        // folder.
        FabricLoader.getInstance().setConfigDir(configDir);
        new CatchIndicatorFabric().onInitialize();
        new CatchIndicatorFabricClient().onInitializeClient();
    }

    @Test
    void clientStartLoadsSettingsFromTheLoadersConfigFolder() {
        // The file in configDir shows that client start used the folder set on the loader, not
        // some other path.
        assertTrue(Files.exists(configDir.resolve("catchindicator-client.cfg")));
    }

    @Test
    void captureOnTheServerReachesTheHud() {
        // Set explicitly because config state is shared between tests and test order is not fixed.
        CatchIndicatorClientConfig.setDiscoveryPopups(true);

        // The test sends no packet itself, so the assertion below passes only if the listeners
        // installed at init carry the species through to the client.
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(new Pokemon(new Species("Pikachu")), new class_3222()));

        class_332 graphics = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(graphics, 0.5F);
        List<String> drawn = graphics.texts().stream().map(class_2561::method_10851).collect(Collectors.toList());
        // An exact list, so any extra, missing or reordered text fails.
        assertEquals(List.of("New species discovered!", "Pikachu"), drawn);
    }

    @Test
    void clientTickRefreshesNameplatesAndOpensSettingsOnTheKey() {
        class_304 key = KeyBindingHelper.registeredKeyBindings().get(0);
        assertEquals("key.catchindicator.open_config", key.method_1431());
        // With field_1687 null, the tick must use up the press without opening a screen.
        // field_1755 then stays null and method_1436 reports false.
        CLIENT.field_1687 = null;
        CLIENT.field_1755 = null;
        key.method_1420();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
        assertNull(CLIENT.field_1755);
        assertFalse(key.method_1436());

        CLIENT.field_1687 = new class_638();
        CLIENT.field_1724 = new class_746();
        PokemonEntity eevee = new PokemonEntity(new Pokemon(new Species("Eevee")));
        // Adding the entity to the world lets the tick's nameplate refresh find it.
        CLIENT.field_1687.method_53875(eevee);
        // An anonymous subclass gives a distinct parent to compare against after closing.
        class_437 parent = new class_437(class_2561.method_43470("Game menu")) { };
        CLIENT.field_1755 = parent;
        key.method_1420();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);

        assertEquals("???", PokemonNameCache.getOrCreate(eevee, null).getDecoratedName().method_10851());
        CatchIndicatorConfigScreen screen = assertInstanceOf(CatchIndicatorConfigScreen.class, CLIENT.field_1755);
        // Closing the config screen must restore the exact parent instance it was opened over.
        screen.method_25419();
        assertSame(parent, CLIENT.field_1755);
    }
}
