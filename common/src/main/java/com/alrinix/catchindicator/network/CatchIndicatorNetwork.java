package com.alrinix.catchindicator.network;

import com.cobblemon.mod.common.api.net.ClientNetworkPacketHandler;
import com.cobblemon.mod.common.net.PacketRegisterInfo;

import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CatchIndicatorNetwork {
    private static final Logger LOGGER = LoggerFactory.getLogger("catchindicator");

    public static final PacketRegisterInfo<CaptureDiscoveryPacket> CAPTURE_DISCOVERY =
        new PacketRegisterInfo<>(
            CaptureDiscoveryPacket.ID,
            CaptureDiscoveryPacket::decode,
            (ClientNetworkPacketHandler<CaptureDiscoveryPacket>) (packet, client) -> handleCaptureDiscoveryClient(packet),
            null
        );

    private static Sender sender;

    private CatchIndicatorNetwork() {
    }

    public static void setSender(Sender value) {
        sender = value;
    }

    public static void sendCaptureDiscovery(class_3222 player, String speciesId, String formName) {
        // Until setSender supplies a sender, or for a null player, the discovery is dropped;
        // nothing is queued for later.
        if (player == null || sender == null) {
            return;
        }
        sender.send(player, new CaptureDiscoveryPacket(speciesId, formName));
    }

    public static void handleCaptureDiscoveryClient(CaptureDiscoveryPacket packet) {
        try {
            // Looked up by name so the client handler class is only loaded where it exists
            Class<?> handlerClass = Class.forName("com.alrinix.catchindicator.client.CaptureDiscoveryClientHandler");
            // Called as a static method, hence the null receiver. A missing class or method, or an
            // exception thrown inside handle, becomes a ReflectiveOperationException that is logged,
            // and the packet is dropped.
            handlerClass.getMethod("handle", CaptureDiscoveryPacket.class).invoke(null, packet);
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("Failed to handle capture discovery packet.", e);
        }
    }

    public interface Sender {
        void send(class_3222 player, CaptureDiscoveryPacket packet);
    }
}
