/*
 * Mod entry point that connects the shared Catch Indicator code to NeoForge. The constructor adds
 * a mod-bus listener that registers the capture-discovery payload. It installs a sender that
 * pushes packets through the player's field_13987 connection, then runs common initialisation.
 * Only on the client distribution does it load client hooks, by reflection.
 */
package com.alrinix.catchindicator.neoforge;

import com.alrinix.catchindicator.CatchIndicator;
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
        // registerPayloads runs later, when NeoForge fires RegisterPayloadHandlersEvent on the mod
        // bus.
        modEventBus.addListener(this::registerPayloads);
        CatchIndicatorNetwork.setSender((player, packet) -> player.field_13987.send(packet));
        CatchIndicator.init();
        // The client class is named only as a string, so it is loaded only when this branch runs.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            initClient(modEventBus, modContainer);
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The channel is optional, so peers without it can still connect. Received packets are
        // handled on the main thread, and the handler context is ignored.
        event.registrar("catchindicator")
                .versioned("1.0.0")
                .optional()
                .executesOn(HandlerThread.MAIN)
                .playToClient(
                        CatchIndicatorNetwork.CAPTURE_DISCOVERY.getPayloadId(),
                        CatchIndicatorNetwork.CAPTURE_DISCOVERY.getCodec(),
                        (packet, context) -> CatchIndicatorNetwork.handleCaptureDiscoveryClient(packet)
                );
    }

    private static void initClient(IEventBus modEventBus, ModContainer modContainer) {
        try {
            Class<?> clientClass = Class.forName("com.alrinix.catchindicator.neoforge.CatchIndicatorNeoForgeClient");
            Method init = clientClass.getDeclaredMethod("init", IEventBus.class, ModContainer.class);
            // The null receiver in invoke requires init to be static; setAccessible allows it to
            // be non-public.
            init.setAccessible(true);
            init.invoke(null, modEventBus, modContainer);
        } catch (ReflectiveOperationException e) {
            // Any lookup or invocation failure becomes unchecked and aborts mod construction.
            throw new IllegalStateException("Failed to initialize Catch Indicator client hooks", e);
        }
    }
}
