package com.alrinix.catchindicator.network;

import com.cobblemon.mod.common.api.net.PacketHandler;
import com.cobblemon.mod.common.net.PacketRegisterInfo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public final class CatchIndicatorNetwork {
    /**
     * Only the id and decoder are supplied here. Handling goes through
     * handleCaptureDiscoveryClient, wired by the platform registrar.
     */
    public static final PacketRegisterInfo<CaptureDiscoveryPacket> CAPTURE_DISCOVERY =
            new PacketRegisterInfo<>(
                    CaptureDiscoveryPacket.ID,
                    buffer -> CaptureDiscoveryPacket.decode((RegistryFriendlyByteBuf) buffer),
                    new PacketHandler<>() {},
                    null
            );

    private static Sender sender;

    private CatchIndicatorNetwork() {}

    public static void setSender(Sender value) {
        sender = value;
    }

    public static void sendCaptureDiscovery(ServerPlayer player, String speciesId, String formName) {
        // Nothing is sent if no platform has installed a sender or the player is null.
        if (player == null || sender == null) {
            return;
        }

        sender.send(player, new CaptureDiscoveryPacket(speciesId, formName));
    }

    public static void handleCaptureDiscoveryClient(CaptureDiscoveryPacket packet) {
        try {
            // The handler is resolved by name at call time, so this class holds no direct link to
            // client code.
            Class<?> handlerClass = Class.forName("com.alrinix.catchindicator.client.CaptureDiscoveryClientHandler");
            handlerClass.getMethod("handle", CaptureDiscoveryPacket.class).invoke(null, packet);
        } catch (ReflectiveOperationException ignored) {
            // The client handler class is looked up by name and may be absent on a dedicated server.
        }
    }

    public interface Sender {
        void send(ServerPlayer player, CaptureDiscoveryPacket packet);
    }
}
