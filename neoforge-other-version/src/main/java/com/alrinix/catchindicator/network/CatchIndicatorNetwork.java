package com.alrinix.catchindicator.network;

import com.cobblemon.mod.common.net.PacketRegisterInfo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CatchIndicatorNetwork {
   private static final Logger LOGGER = LoggerFactory.getLogger("catchindicator");
   /**
    * Decoding assumes the buffer is a RegistryFriendlyByteBuf.
    */
   public static final PacketRegisterInfo<CaptureDiscoveryPacket> CAPTURE_DISCOVERY = new PacketRegisterInfo<>(CaptureDiscoveryPacket.ID, buf -> CaptureDiscoveryPacket.decode((RegistryFriendlyByteBuf)buf), (packet, client) -> {
      handleCaptureDiscoveryClient((CaptureDiscoveryPacket)packet);
   }, null);
   private static Sender sender;

   private CatchIndicatorNetwork() {
   }

   public static void setSender(Sender value) {
      sender = value;
   }

   public static void sendCaptureDiscovery(ServerPlayer player, String speciesId, String formName) {
      // Sends are silently dropped while no sender is set or the player is null.
      if (player != null && sender != null) {
         sender.send(player, new CaptureDiscoveryPacket(speciesId, formName));
      }
   }

   // The client handler is resolved by name; if it is absent the packet is ignored, with a warning.
   public static void handleCaptureDiscoveryClient(CaptureDiscoveryPacket packet) {
      try {
         Class<?> handlerClass = Class.forName("com.alrinix.catchindicator.client.CaptureDiscoveryClientHandler");
         // The handle method must be public and static. Exceptions thrown inside it arrive wrapped
         // as InvocationTargetException and are logged too.
         handlerClass.getMethod("handle", CaptureDiscoveryPacket.class).invoke(null, packet);
      } catch (ReflectiveOperationException e) {
         LOGGER.warn("Failed to handle capture discovery packet.", e);
      }
   }

   public interface Sender {
      void send(ServerPlayer player, CaptureDiscoveryPacket packet);
   }
}
