// Stand-in for NeoForge's IPayloadContext: the player a payload reached.
package net.neoforged.neoforge.network.handling;

import net.minecraft.class_1657;

public interface IPayloadContext {
    class_1657 player();
}
