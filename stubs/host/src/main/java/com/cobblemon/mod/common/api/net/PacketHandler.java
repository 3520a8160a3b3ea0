// Stand-in for Cobblemon's PacketHandler: the handler type a packet registration carries.
package com.cobblemon.mod.common.api.net;

public interface PacketHandler<T extends NetworkPacket<T>> {
}
