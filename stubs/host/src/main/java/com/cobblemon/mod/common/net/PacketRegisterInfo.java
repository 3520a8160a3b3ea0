// Stand-in for Cobblemon's PacketRegisterInfo: a packet's payload id and its codec, built from the
// packet's encode and the given decoder when no codec is given. The handler is for Cobblemon's own
// network; the loaders of this project route the payload themselves, so it is not kept.
package com.cobblemon.mod.common.net;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.net.PacketHandler;

import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PacketRegisterInfo<T extends NetworkPacket<T>> {
    private final class_8710.class_9154<T> payloadId;
    private final class_9139<class_9129, T> codec;

    public PacketRegisterInfo(class_2960 id, Function<class_9129, T> decoder, PacketHandler<T> handler, class_9139<class_9129, T> codec) {
        this.payloadId = new class_8710.class_9154<>(id);
        this.codec = codec != null ? codec : new class_9139<>() {
            @Override
            public T decode(class_9129 buffer) {
                return decoder.apply(buffer);
            }

            @Override
            public void encode(class_9129 buffer, T value) {
                value.encode(buffer);
            }
        };
    }

    public class_8710.class_9154<T> getPayloadId() {
        return payloadId;
    }

    public class_9139<class_9129, T> getCodec() {
        return codec;
    }
}
