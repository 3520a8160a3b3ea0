// Stand-in for the size-variation add-on's sizes: each an upper scale bound and a colour.
package dev.cudzer.cobblemonsizevariation.config;

public enum Size {
    XXXS(0.4F, "#5555FF"),
    XXS(0.55F, "#5588FF"),
    XS(0.7F, "#55BBFF"),
    S(0.9F, "#AAAAAA"),
    M(1.1F, "#FFFFFF"),
    L(1.3F, "#AAAAAA"),
    XL(1.5F, "#FFBB55"),
    XXL(1.75F, "#FF8855"),
    XXXL(Float.MAX_VALUE, "#FF5555");

    private final float maxScale;
    private final String color;

    Size(float maxScale, String color) {
        this.maxScale = maxScale;
        this.color = color;
    }

    public float maxScale() {
        return maxScale;
    }

    public String color() {
        return color;
    }
}
