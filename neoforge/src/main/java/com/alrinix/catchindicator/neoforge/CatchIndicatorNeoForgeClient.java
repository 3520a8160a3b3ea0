/*
 * Starts the client side on NeoForge. It loads settings from the config folder, registers the
 * config key on the mod bus, and hooks per-tick work and HUD drawing on the game bus. Each tick
 * refreshes nameplates first, then drains any queued key presses.
 */
package com.alrinix.catchindicator.neoforge;

import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.DiscoveryToastManager;
import com.alrinix.catchindicator.client.PokemonNameRefreshScheduler;
import com.alrinix.catchindicator.client.gui.CatchIndicatorConfigScreen;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client start on NeoForge, called by name from CatchIndicatorNeoForge on the client dist.
 */
public final class CatchIndicatorNeoForgeClient {
    /**
     * One shared instance is both registered and polled, so the presses the tick reads are those
     * of the registered mapping.
     */
    private static final class_304 OPEN_CONFIG_KEY = new class_304(
            "key.catchindicator.open_config",
            class_3675.class_307.field_1668,
            -1,
            "category.catchindicator"
    );

    private CatchIndicatorNeoForgeClient() {
    }

    static void init(IEventBus modEventBus, ModContainer modContainer) {
        // Settings load before any listener is added, so the first tick and the first render
        // already see them.
        CatchIndicatorClientConfig.load(FMLPaths.CONFIGDIR.get());
        modEventBus.addListener(RegisterKeyMappingsEvent.class, event -> event.register(OPEN_CONFIG_KEY));
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> onClientTick(class_310.method_1551()));
        // The HUD draw always receives a partial tick of 0.0F.
        NeoForge.EVENT_BUS.addListener(RenderGuiEvent.Post.class, event -> DiscoveryToastManager.render(event.getGuiGraphics(), 0.0F));
    }

    private static void onClientTick(class_310 client) {
        PokemonNameRefreshScheduler.onClientTick(client);
        // Every press is used up; the screen opens only with a world and a player.
        while (OPEN_CONFIG_KEY.method_1436()) {
            if (client.field_1687 != null && client.field_1724 != null) {
                // The current screen becomes the parent, so closing the config screen returns to
                // it.
                client.method_1507(new CatchIndicatorConfigScreen(client.field_1755));
            }
        }
    }
}
