// Stand-in for the size-variation add-on mod's main class, holding its sizer.
package dev.cudzer.cobblemonsizevariation;

public final class CobblemonSizeVariation {
    public static final Sizer SIZER = new Sizer();

    private CobblemonSizeVariation() {
    }
}
