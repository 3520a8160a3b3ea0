// Stand-in for Minecraft's TameableEntity (intermediary class_1321).
package net.minecraft;

public class class_1321 extends class_1297 {
    private boolean tamed;

    /** isTamed */
    public boolean method_6181() {
        return tamed;
    }

    /** setTamed */
    public void method_6173(boolean tamed) {
        this.tamed = tamed;
    }
}
