package com.alrinix.catchindicator.network;

import com.cobblemon.mod.common.api.net.PacketHandler;
import com.cobblemon.mod.common.net.PacketRegisterInfo;

import net.minecraft.class_3222;

public final class CatchIndicatorNetwork {
    public static final PacketRegisterInfo<CaptureDiscoveryPacket> CAPTURE_DISCOVERY = new PacketRegisterInfo<>(
            CaptureDiscoveryPacket.ID,
            CaptureDiscoveryPacket::decode,
            new PacketHandler<CaptureDiscoveryPacket>() {
            },
            null
    );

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
        // Does nothing if either the player or the sender is null, so sends made before setSender
        // are lost.
        if (player == null || sender == null) {
            return;
        }
        sender.send(player, new CaptureDiscoveryPacket(speciesId, formName));
    }

    public static void handleCaptureDiscoveryClient(CaptureDiscoveryPacket packet) {
        try {
            // The handler is looked up by name, so this class has no compile-time link to it. Any
            // reflective failure drops the packet silently.
            Class<?> handlerClass = Class.forName("com.alrinix.catchindicator.client.CaptureDiscoveryClientHandler");
            handlerClass.getMethod("handle", CaptureDiscoveryPacket.class).invoke(null, packet);
        } catch (ReflectiveOperationException ignored) {
            // Ignored when the client handler cannot be loaded or invoked.
        }
    }
}
