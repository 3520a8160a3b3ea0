// Stand-in for NeoForge's FMLEnvironment: the physical side, set by the host before mods load.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static volatile Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
