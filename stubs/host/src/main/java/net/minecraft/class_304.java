// Stand-in for Minecraft's KeyBinding (intermediary class_304): counts presses until read.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    /** wasPressed: uses up one press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** onKeyPressed, for this binding: what the host does when the bound key goes down. */
    public void method_1420() {
        timesPressed++;
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** getCategory */
    public String method_1423() {
        return category;
    }

    /** isUnbound */
    public boolean method_1415() {
        return code == -1;
    }
}
