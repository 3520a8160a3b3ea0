// Stand-in for Minecraft's text Style (intermediary class_2583): font, colour and italic, each
// unset (null) until a "with" method sets it.
package net.minecraft;

public record class_2583(class_2960 font, Integer color, Boolean italic) {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    /** withFont */
    public class_2583 method_27704(class_2960 font) {
        return new class_2583(font, color, italic);
    }

    /** withColor */
    public class_2583 method_36139(int color) {
        return new class_2583(font, color, italic);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean italic) {
        return new class_2583(font, color, italic);
    }
}
