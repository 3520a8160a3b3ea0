/*
 * Entry point that wires the capture-discovery packet into NeoForge networking and starts common
 * and client setup. The constructor queues payload registration on the mod bus and installs the
 * sender that pushes packets over a player's connection. It then runs common initialization and,
 * on a client, loads the client hooks by reflection.
 */
package com.alrinix.catchindicator.neoforge;

import com.alrinix.catchindicator.CatchIndicator;
import com.alrinix.catchindicator.network.CaptureDiscoveryPacket;
import com.alrinix.catchindicator.network.CatchIndicatorNetwork;

import java.lang.reflect.Method;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;

@Mod("catchindicator")
public final class CatchIndicatorNeoForge {
    public CatchIndicatorNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // Payload registration runs later, when the bus fires RegisterPayloadHandlersEvent, not
        // during construction.
        modEventBus.addListener(this::registerPayloads);
        // Until a sender is set, sendCaptureDiscovery drops every packet, because it skips a null
        // sender.
        CatchIndicatorNetwork.setSender((player, packet) -> player.connection.send(packet));
        CatchIndicator.init();

        // The check stops a dedicated server from ever loading the client class.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            initClient(modEventBus, modContainer);
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("catchindicator")
                .versioned("1.0.0")
                .executesOn(HandlerThread.MAIN)
                .playToClient(
                        CatchIndicatorNetwork.CAPTURE_DISCOVERY.getPayloadId(),
                        CatchIndicatorNetwork.CAPTURE_DISCOVERY.getCodec(),
                        (payload, context) -> CatchIndicatorNetwork.handleCaptureDiscoveryClient(
                                (CaptureDiscoveryPacket) payload
                        )
                );
    }

    // The client entry point is looked up by name so this class holds no direct reference to it.
    private static void initClient(IEventBus modEventBus, ModContainer modContainer) {
        try {
            Class<?> clientClass = Class.forName("com.alrinix.catchindicator.neoforge.CatchIndicatorNeoForgeClient");
            Method init = clientClass.getDeclaredMethod("init", IEventBus.class, ModContainer.class);
            // setAccessible lets the client init method be non-public.
            init.setAccessible(true);
            init.invoke(null, modEventBus, modContainer);
        } catch (ReflectiveOperationException e) {
            // Any lookup or invocation failure aborts mod construction with an unchecked
            // exception.
            throw new IllegalStateException("Failed to initialize Catch Indicator client hooks", e);
        }
    }
}
