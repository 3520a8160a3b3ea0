// Stand-in for Minecraft's Text (intermediary class_2561): literal, translatable and empty texts.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    /** copy */
    class_5250 method_27661();

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** getString: this text and its siblings as plain text, translations resolved. */
    String method_10851();
}
