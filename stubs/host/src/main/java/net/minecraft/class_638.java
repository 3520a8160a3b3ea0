// Stand-in for Minecraft's ClientWorld (intermediary class_638): the entities the client knows.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class class_638 {
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();

    /** addEntity */
    public void method_53875(class_1297 entity) {
        entities.add(entity);
    }

    /** getOtherEntities: entities other than except whose box meets the given box. */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return entities.stream()
                .filter(entity -> entity != except && !entity.method_31481())
                .filter(entity -> entity.method_5829().method_994(box) && predicate.test(entity))
                .collect(Collectors.toList());
    }
}
