/*
 * Fabric main entrypoint: it registers the capture discovery payload for server-to-client play
 * traffic, plugs Fabric's send into the network class, then runs common init.
 */
package com.alrinix.catchindicator.fabric;

import com.alrinix.catchindicator.CatchIndicator;
import com.alrinix.catchindicator.network.CatchIndicatorNetwork;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class CatchIndicatorFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playS2C().register(
                CatchIndicatorNetwork.CAPTURE_DISCOVERY.getPayloadId(),
                CatchIndicatorNetwork.CAPTURE_DISCOVERY.getCodec()
        );

        // Until a sender is set, sendCaptureDiscovery returns without sending anything.
        CatchIndicatorNetwork.setSender(ServerPlayNetworking::send);

        CatchIndicator.init();
    }
}
