/*
 * Carries a discovered species id and form name from server to client as a Cobblemon network
 * packet, serialized as two strings under a fixed id. Reading must consume the fields in the same
 * order writing produces them.
 */
package com.alrinix.catchindicator.network;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import net.minecraft.class_2960;
import net.minecraft.class_9129;

public final class CaptureDiscoveryPacket implements NetworkPacket<CaptureDiscoveryPacket> {
    public static final class_2960 ID = class_2960.method_60655("catchindicator", "capture_discovery");

    private final String speciesId;
    private final String formName;

    public CaptureDiscoveryPacket(String speciesId, String formName) {
        // Null becomes an empty string, so encode never has to write null: (null, "x") encodes as
        // "" then "x".
        this.speciesId = speciesId == null ? "" : speciesId;
        this.formName = formName == null ? "" : formName;
    }

    public static CaptureDiscoveryPacket decode(class_9129 buffer) {
        // The species string is read first and the form second, matching encode; swapping them
        // would swap the fields.
        return new CaptureDiscoveryPacket(buffer.method_19772(), buffer.method_19772());
    }

    @Override
    public class_2960 getId() {
        return ID;
    }

    @Override
    public void encode(class_9129 buffer) {
        buffer.method_10814(speciesId);
        buffer.method_10814(formName);
    }

    public String speciesId() {
        return speciesId;
    }

    public String formName() {
        return formName;
    }
}
