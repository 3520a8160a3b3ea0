// Stand-in for Cobblemon's NetworkPacket: a custom payload with an id that encodes itself.
package com.cobblemon.mod.common.api.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public interface NetworkPacket<T extends NetworkPacket<T>> extends class_8710 {
    class_2960 getId();

    void encode(class_9129 buffer);

    @Override
    default class_8710.class_9154<T> method_56479() {
        return new class_8710.class_9154<>(getId());
    }
}
