// Stand-in for Minecraft's DrawContext (intermediary class_332): records the texts drawn, in order,
// and counts the filled rectangles, so a run can print what was drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<class_2561> texts = new ArrayList<>();
    private int fills;

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        texts.add(text);
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    /** drawText: returns the x where the text ends. */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + renderer.method_27525(text);
    }

    public List<class_2561> texts() {
        return texts;
    }

    public int fills() {
        return fills;
    }
}
