// Stand-in for Minecraft's Box (intermediary class_238): an axis-aligned box.
package net.minecraft;

/**
 * Unlike Minecraft's Box, this keeps unsorted corners as given.
 */
public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    /** expand */
    public class_238 method_1014(double value) {
        return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
    }

    /** intersects */
    public boolean method_994(class_238 other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }
}
