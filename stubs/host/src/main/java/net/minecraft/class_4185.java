// Stand-in for Minecraft's ButtonWidget (intermediary class_4185) and its builder (class_7840).
package net.minecraft;

public class class_4185 {
    /** active */
    public boolean field_22763 = true;
    private class_2561 message;
    private final class_4241 onPress;

    private class_4185(class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** onPress */
    public void method_25306() {
        onPress.onPress(this);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static final class class_7840 {
        private final class_4185 button;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.button = new class_4185(message, onPress);
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            // Ignores the position and size, which Minecraft's builder keeps for the button it
            // builds.
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return button;
        }
    }
}
