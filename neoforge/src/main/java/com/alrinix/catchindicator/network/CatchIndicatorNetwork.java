/*
 * Static hub for the capture-discovery packet. On the server, sendCaptureDiscovery delivers
 * through a Sender installed by the platform entry point. On the client, received packets go
 * through handleCaptureDiscoveryClient, which resolves the client handler class by name for each
 * packet.
 */
package com.alrinix.catchindicator.network;

import com.cobblemon.mod.common.api.net.ClientNetworkPacketHandler;
import com.cobblemon.mod.common.net.PacketRegisterInfo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CatchIndicatorNetwork {
    private static final Logger LOGGER = LoggerFactory.getLogger("catchindicator");

    /**
     * The handler hands each packet to handleCaptureDiscoveryClient, which the platform registrar
     * also wires.
     */
    public static final PacketRegisterInfo<CaptureDiscoveryPacket> CAPTURE_DISCOVERY =
            new PacketRegisterInfo<>(
                    CaptureDiscoveryPacket.ID,
                    buffer -> CaptureDiscoveryPacket.decode((RegistryFriendlyByteBuf) buffer),
                    (ClientNetworkPacketHandler<CaptureDiscoveryPacket>) (packet, client) -> handleCaptureDiscoveryClient(packet),
                    null
            );

    /**
     * Stays null until setSender is called; sends made before then are dropped.
     */
    private static Sender sender;

    private CatchIndicatorNetwork() {}

    public static void setSender(Sender value) {
        sender = value;
    }

    public static void sendCaptureDiscovery(ServerPlayer player, String speciesId, String formName) {
        // A missing player or sender makes the send a silent no-op. Null species or form still
        // reach the packet, which turns them into empty strings.
        if (player == null || sender == null) {
            return;
        }

        sender.send(player, new CaptureDiscoveryPacket(speciesId, formName));
    }

    public static void handleCaptureDiscoveryClient(CaptureDiscoveryPacket packet) {
        try {
            Class<?> handlerClass = Class.forName("com.alrinix.catchindicator.client.CaptureDiscoveryClientHandler");
            // getMethod finds only public methods, and the null receiver requires handle to be
            // static.
            handlerClass.getMethod("handle", CaptureDiscoveryPacket.class).invoke(null, packet);
        } catch (ReflectiveOperationException e) {
            // The client handler class is looked up by name and may be absent on a dedicated server.
            LOGGER.warn("Failed to handle capture discovery packet.", e);
        }
    }

    /**
     * Separates sending from the platform so this class needs no loader-specific networking calls.
     */
    public interface Sender {
        void send(ServerPlayer player, CaptureDiscoveryPacket packet);
    }
}
