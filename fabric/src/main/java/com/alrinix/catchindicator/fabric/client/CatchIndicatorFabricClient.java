package com.alrinix.catchindicator.fabric.client;

import com.alrinix.catchindicator.CatchIndicator;
import com.alrinix.catchindicator.client.CatchIndicatorClientConfig;
import com.alrinix.catchindicator.client.DiscoveryToastManager;
import com.alrinix.catchindicator.client.PokemonNameRefreshScheduler;
import com.alrinix.catchindicator.client.gui.CatchIndicatorConfigScreen;
import com.alrinix.catchindicator.network.CatchIndicatorNetwork;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class CatchIndicatorFabricClient implements ClientModInitializer {
    private static class_304 openConfigKey;

    @Override
    public void onInitializeClient() {
        // The S2C payload type is registered by the main entrypoint, which Fabric runs first.
        CatchIndicatorNetwork.setSender(ServerPlayNetworking::send);

        // Common init runs before the client config loads, so it cannot depend on client config
        // values.
        CatchIndicator.init();

        // Load client config
        CatchIndicatorClientConfig.load(FabricLoader.getInstance().getConfigDir());

        // Each discovery is handed to the reflective client handler. If that handler fails to load
        // or throws, the failure is logged and the packet dropped.
        ClientPlayNetworking.registerGlobalReceiver(
                CatchIndicatorNetwork.CAPTURE_DISCOVERY.getPayloadId(),
                (packet, context) -> CatchIndicatorNetwork.handleCaptureDiscoveryClient(packet)
        );

        // Register open-config keybind (default: none)
        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.catchindicator.open_config",
                class_3675.class_307.field_1668,
                -1,
                "category.catchindicator"
        ));

        // HUD toast rendering
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> {
            // Passes a fixed 0.0F; the tickCounter argument is not used.
            DiscoveryToastManager.render(graphics, 0.0F);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            PokemonNameRefreshScheduler.onClientTick(client);
            // Loops until method_1436 returns false, so every true result is used up within this
            // tick.
            while (openConfigKey.method_1436()) {
                // The screen opens only when field_1687 and field_1724 are both non-null.
                // Otherwise the true result is still used up and discarded.
                if (client.field_1687 != null && client.field_1724 != null) {
                    client.method_1507(new CatchIndicatorConfigScreen(client.field_1755));
                }
            }
        });
    }
}
