// Stand-in for Minecraft's Screen (intermediary class_437): a title, a size, its buttons; render
// draws each button's label, close goes back to no screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): sets the size, drops the old buttons and calls init(). */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** render */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (class_4185 button : children) {
            graphics.method_27534(field_22793, button.method_25369(), 0, 0, 0xFFFFFF);
        }
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** keyPressed */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** addDrawableChild */
    protected <T extends class_4185> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** children */
    public List<class_4185> method_25396() {
        return children;
    }
}
