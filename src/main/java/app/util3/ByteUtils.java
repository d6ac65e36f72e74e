/*
 * Converts int and long values to and from fixed-size big-endian byte arrays through ByteBuffer.
 */
package app.util3;

import java.nio.ByteBuffer;

/** Big-endian conversions between numbers and bytes. */
public class ByteUtils {

    public static byte[] intToBytes(int value) {
        // For example, 1 becomes {0, 0, 0, 1}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int bytesToInt(byte[] bytes) {
        // Reads the first four bytes; extra bytes are ignored, and fewer than four throw
        // BufferUnderflowException.
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static long bytesToLong(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getLong();
    }
}
