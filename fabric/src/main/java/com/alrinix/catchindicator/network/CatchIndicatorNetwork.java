/*
 * Sends capture discovery packets through a pluggable Sender installed by the platform entrypoint,
 * and on receipt hands them to a client handler class found by reflection. CAPTURE_DISCOVERY
 * bundles the packet id, decoder and client handler for registration. setSender must be called
 * before sendCaptureDiscovery, or sends are skipped without notice.
 */
package com.alrinix.catchindicator.network;

import com.cobblemon.mod.common.api.net.ClientNetworkPacketHandler;
import com.cobblemon.mod.common.net.PacketRegisterInfo;

import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CatchIndicatorNetwork {
    private static final Logger LOGGER = LoggerFactory.getLogger("catchindicator");

    public static final PacketRegisterInfo<CaptureDiscoveryPacket> CAPTURE_DISCOVERY = new PacketRegisterInfo<>(
            CaptureDiscoveryPacket.ID,
            CaptureDiscoveryPacket::decode,
            (ClientNetworkPacketHandler<CaptureDiscoveryPacket>) (packet, client) -> handleCaptureDiscoveryClient(packet),
            null
    );

    /**
     * Static state shared by all callers; each setSender call replaces it, and both Fabric
     * entrypoints set the same function.
     */
    private static Sender sender;

    public interface Sender {
        void send(class_3222 player, CaptureDiscoveryPacket packet);
    }

    private CatchIndicatorNetwork() {
    }

    public static void setSender(Sender value) {
        sender = value;
    }

    public static void sendCaptureDiscovery(class_3222 player, String speciesId, String formName) {
        // A missing player or unset sender returns quietly, with nothing logged.
        if (player == null || sender == null) {
            return;
        }
        sender.send(player, new CaptureDiscoveryPacket(speciesId, formName));
    }

    public static void handleCaptureDiscoveryClient(CaptureDiscoveryPacket packet) {
        try {
            // The handler is looked up by name, so this class has no compile-time link to it. Any
            // reflective failure is logged and drops the packet.
            Class<?> handlerClass = Class.forName("com.alrinix.catchindicator.client.CaptureDiscoveryClientHandler");
            handlerClass.getMethod("handle", CaptureDiscoveryPacket.class).invoke(null, packet);
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("Failed to handle capture discovery packet.", e);
        }
    }
}
