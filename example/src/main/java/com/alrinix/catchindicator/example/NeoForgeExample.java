/*
 * Starts the mod the way NeoForge would on the client. The mod id read from neoforge.mods.toml
 * must match the @Mod value of a fixed class, which is then constructed with a fresh mod bus
 * before the payload and key mapping registration events are posted. The shared ExampleHost then
 * runs. After the capture, a Pokédex update is applied and the Pokédex mixin's hook is called by
 * hand before the nameplates are printed again.
 */
package com.alrinix.catchindicator.example;

import com.alrinix.catchindicator.neoforge.mixin.ClientPokedexIncrementalMixin;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.storage.player.client.ClientInstancedPlayerData;
import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_332;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A short NeoForge host run on the client dist: the @Mod class of neoforge.mods.toml's mod id, a
 * small client world, a capture on the server, the Pokédex update after it and the settings key.
 */
public final class NeoForgeExample {
    private static final String MOD_CLASS = "com.alrinix.catchindicator.neoforge.CatchIndicatorNeoForge";

    private NeoForgeExample() {
    }

    public static void main(String[] args) throws Exception {
        // Set before the mod class is constructed, so that its client-only registrations happen.
        FMLEnvironment.dist = Dist.CLIENT;
        FMLPaths.CONFIGDIR.set(Path.of("run", "neoforge", "config"));
        String modId;
        try (InputStream toml = NeoForgeExample.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            // The first modId assignment in the file wins; for example, modId = "abc" yields abc,
            // and no match leaves an empty id that fails the check below.
            Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            modId = matcher.find() ? matcher.group(1) : "";
        }
        Class<?> modClass = Class.forName(MOD_CLASS);
        // A mismatch stops the run before any mod code is constructed.
        if (!modId.equals(modClass.getAnnotation(Mod.class).value())) {
            throw new IllegalStateException("No @Mod class for " + modId);
        }
        IEventBus modBus = BusBuilder.builder().build();
        // The constructor takes the mod bus and a container, as NeoForge passes them.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        modBus.post(new RegisterPayloadHandlersEvent());
        // post returns the event, so the key mappings the mod registered can be read back from it.
        RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
        System.out.println("Constructed " + modClass.getName() + " for mod " + modId + ", settings in "
                + FMLPaths.CONFIGDIR.get().toAbsolutePath());

        ExampleHost host = new ExampleHost(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
        host.joinWorld();
        host.printNameplates("after joining");
        host.useSettingsScreen(keys.keyMappings().get(0));
        host.captureUnknown();
        // One frame after the capture runs queued tasks and a client tick before the HUD is drawn.
        host.frames(1);
        // The posted event is returned, and its graphics hold the texts the GUI listeners drew.
        class_332 graphics = NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new class_332())).getGuiGraphics();
        host.printHud(graphics);

        // Cobblemon's client Pokédex takes the server's update; the host would then run the mixin.
        ClientPokedexManager update = new ClientPokedexManager();
        // The update marks the captured Eevee's Normal form as caught.
        update.setKnowledge(host.unknown.getPokemon().getSpecies().getResourceIdentifier(), "Normal", PokedexEntryProgress.CAUGHT);
        ClientPokedexManager.Companion.runIncremental(update);
        Method afterIncremental = ClientPokedexIncrementalMixin.class.getDeclaredMethod("catchindicator$afterIncremental", ClientInstancedPlayerData.class, CallbackInfo.class);
        afterIncremental.setAccessible(true);
        // The hook is private; it receives the update as its player data and a non-cancellable
        // callback named after runIncremental.
        afterIncremental.invoke(new ClientPokedexIncrementalMixin(), update, new CallbackInfo("runIncremental", false));
        // This printout shows the Eevee's label after the update has been applied.
        host.printNameplates("after the Pokédex update");
    }
}
