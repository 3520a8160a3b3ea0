/*
 * Cobblemon network packet carrying a species id and a form name as two UTF strings. decode must
 * read the fields in the same order that encode writes them.
 */
package com.alrinix.catchindicator.network;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public final class CaptureDiscoveryPacket implements NetworkPacket<CaptureDiscoveryPacket> {
    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("catchindicator", "capture_discovery");

    private final String speciesId;
    private final String formName;

    public CaptureDiscoveryPacket(String speciesId, String formName) {
        // Null inputs become empty strings, so the fields are never null and encode always has a
        // string to write.
        this.speciesId = speciesId == null ? "" : speciesId;
        this.formName = formName == null ? "" : formName;
    }

    public static CaptureDiscoveryPacket decode(RegistryFriendlyByteBuf buffer) {
        // Argument evaluation is left to right, so species is read before form, matching encode.
        return new CaptureDiscoveryPacket(buffer.readUtf(), buffer.readUtf());
    }

    @Override
    public ResourceLocation getId() {
        return ID;
    }

    @Override
    public void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeUtf(speciesId);
        buffer.writeUtf(formName);
    }

    public String speciesId() {
        return speciesId;
    }

    public String formName() {
        return formName;
    }
}
