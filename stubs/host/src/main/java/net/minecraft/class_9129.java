// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129) over a growing byte array:
// strings are written as a VarInt byte length followed by their UTF-8 bytes.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes and reads strings as a VarInt byte length followed by UTF-8 bytes, over an array that
 * doubles when full; unlike Minecraft's buffer, it sets no maximum string length.
 */
public class class_9129 {
    private byte[] bytes = new byte[32];
    private int writerIndex;
    private int readerIndex;

    /** writeString */
    public class_9129 method_10814(String value) {
        byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
        int length = encoded.length;
        while ((length & ~0x7F) != 0) {
            writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        writeByte(length);
        for (byte b : encoded) {
            writeByte(b);
        }
        return this;
    }

    /** readString */
    public String method_19772() {
        int length = 0;
        int shift = 0;
        int b;
        do {
            b = readByte();
            length |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        if (length > writerIndex - readerIndex) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes, " + (writerIndex - readerIndex) + " readable");
        }
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    private void writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
    }

    private int readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("No bytes left to read");
        }
        return bytes[readerIndex++] & 0xFF;
    }
}
