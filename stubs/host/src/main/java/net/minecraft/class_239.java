// Stand-in for Minecraft's HitResult (intermediary class_239).
package net.minecraft;

public abstract class class_239 {
}
