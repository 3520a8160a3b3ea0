// Stand-in for the size-variation add-on's sizer: classes a Pokémon's scale into a size.
package dev.cudzer.cobblemonsizevariation;

import dev.cudzer.cobblemonsizevariation.config.Size;

public final class Sizer {
    /** The first size whose upper bound lies above the scale. */
    public Size getSizeInformation(float scale) {
        for (Size size : Size.values()) {
            if (scale < size.maxScale()) {
                return size;
            }
        }
        return Size.XXXL;
    }
}
