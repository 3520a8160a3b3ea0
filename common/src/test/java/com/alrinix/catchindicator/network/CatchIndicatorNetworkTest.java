/*
 * Checks the capture-discovery packet path: a round trip through the registered codec, when
 * sendCaptureDiscovery reaches the installed sender, and that the client handler entry point does
 * not throw. The sender is static state, so it is cleared after each test.
 */
package com.alrinix.catchindicator.network;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.class_9129;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CatchIndicatorNetworkTest {
    @AfterEach
    void removeSender() {
        // Without this reset, a sender installed by one test would receive packets sent in the
        // next.
        CatchIndicatorNetwork.setSender(null);
    }

    @Test
    void packetSurvivesTheRegisteredCodecWithNullAsEmpty() {
        class_9129 buffer = new class_9129();
        new CaptureDiscoveryPacket("cobblemon:vulpix", "Alolan").encode(buffer);
        // Two packets are written back to back into one buffer, so decoding must read them in the
        // same order, and the null form name comes back as an empty string.
        new CaptureDiscoveryPacket("cobblemon:pikachu", null).encode(buffer);

        CaptureDiscoveryPacket first = CatchIndicatorNetwork.CAPTURE_DISCOVERY.getCodec().decode(buffer);
        CaptureDiscoveryPacket second = CatchIndicatorNetwork.CAPTURE_DISCOVERY.getCodec().decode(buffer);

        assertEquals("cobblemon:vulpix", first.speciesId());
        assertEquals("Alolan", first.formName());
        assertEquals("cobblemon:pikachu", second.speciesId());
        assertEquals("", second.formName());
        assertEquals(CaptureDiscoveryPacket.ID, CatchIndicatorNetwork.CAPTURE_DISCOVERY.getPayloadId().id());
    }

    @Test
    void sendGoesToTheInstalledSenderOnlyWithAPlayer() {
        List<CaptureDiscoveryPacket> sent = new ArrayList<>();
        class_3222 player = new class_3222();
        // No sender is installed yet, so this discovery is dropped; the final count of one shows
        // that it was not queued for later.
        CatchIndicatorNetwork.sendCaptureDiscovery(player, "cobblemon:eevee", "Normal");

        CatchIndicatorNetwork.setSender((target, packet) -> {
            assertSame(player, target);
            sent.add(packet);
        });
        // A null player is rejected before the sender is called.
        CatchIndicatorNetwork.sendCaptureDiscovery(null, "cobblemon:eevee", "Normal");
        assertTrue(sent.isEmpty());

        CatchIndicatorNetwork.sendCaptureDiscovery(player, "cobblemon:eevee", "Normal");
        assertEquals(1, sent.size());
        assertEquals("cobblemon:eevee", sent.get(0).speciesId());
        assertEquals("Normal", sent.get(0).formName());
    }

    @Test
    void clientHandlingWithoutTheClientPartIsQuiet() {
        // When the client handler class cannot be loaded, the reflective failure is caught and
        // logged inside the method, so nothing reaches the caller.
        assertDoesNotThrow(() -> CatchIndicatorNetwork.handleCaptureDiscoveryClient(new CaptureDiscoveryPacket("cobblemon:eevee", "Normal")));
    }
}
