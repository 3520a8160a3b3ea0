// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222) with its network handler.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244();
}
