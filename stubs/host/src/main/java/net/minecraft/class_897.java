// Stand-in for Minecraft's EntityRenderer (intermediary class_897): method_3926 (renderLabelIfPresent)
// draws an entity's nameplate; here it records the label. The client mixin of this project
// modifies the label on its way in.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_897<T extends class_1297> {
    private final List<class_2561> labels = new ArrayList<>();

    /** renderLabelIfPresent */
    public void method_3926(T entity, class_2561 label) {
        labels.add(label);
    }

    public List<class_2561> labels() {
        return labels;
    }
}
