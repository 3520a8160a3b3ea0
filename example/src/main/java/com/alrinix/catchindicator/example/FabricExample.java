/*
 * Starts the mod the way Fabric would: it reads the main and client entrypoint classes from
 * fabric.mod.json and initialises them in that order. It then drives the shared ExampleHost
 * through joining, the settings screen, a capture, one HUD render and a second nameplate printout.
 */
package com.alrinix.catchindicator.example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * A short Fabric host run: the entrypoints of fabric.mod.json, a small client world, a capture on
 * the server and the settings key.
 */
public final class FabricExample {
    private FabricExample() {
    }

    public static void main(String[] args) throws Exception {
        // Set before the entrypoints run, so the client config is read from and saved under
        // run/fabric/config.
        FabricLoader.getInstance().setConfigDir(Path.of("run", "fabric", "config"));
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(FabricExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Only the first class listed under each entrypoint key is created, through its
        // no-argument constructor.
        ModInitializer main = (ModInitializer) create(entrypoints, "main");
        ClientModInitializer client = (ClientModInitializer) create(entrypoints, "client");
        // Main runs before client; the common init guard keeps the capture subscription from being
        // made twice.
        main.onInitialize();
        client.onInitializeClient();
        System.out.println("Started " + main.getClass().getName() + " and " + client.getClass().getName()
                + ", settings in " + FabricLoader.getInstance().getConfigDir().toAbsolutePath());

        // Each host frame invokes the END_CLIENT_TICK listeners that the client entrypoint
        // registered.
        ExampleHost host = new ExampleHost(() -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551()));
        host.joinWorld();
        host.printNameplates("after joining");
        // The first registered key binding is taken as the open-settings key.
        host.useSettingsScreen(KeyBindingHelper.registeredKeyBindings().get(0));
        host.captureUnknown();
        class_332 graphics = new class_332();
        // The HUD listeners draw into this graphics object, whose texts printHud then lists.
        HudRenderCallback.EVENT.invoker().onHudRender(graphics, 0.0F);
        host.printHud(graphics);
        host.printNameplates("after the capture");
    }

    private static Object create(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        String className = entrypoints.getAsJsonArray(name).get(0).getAsString();
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
