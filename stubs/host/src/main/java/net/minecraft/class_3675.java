// Stand-in for Minecraft's InputUtil (intermediary class_3675) and its key type (class_307).
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        /** KEYSYM */
        field_1668
    }
}
