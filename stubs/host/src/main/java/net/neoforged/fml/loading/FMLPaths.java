// Stand-in for NeoForge's FMLPaths: the config folder, "config" under the working folder unless
// the host points it elsewhere.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private volatile Path path = Path.of("config");

    public Path get() {
        return path;
    }

    public void set(Path path) {
        this.path = path;
    }
}
