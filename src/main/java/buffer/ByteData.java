/*
 * Thin wrapper around an okio ByteString, built from a byte array or from an existing ByteString.
 */
package buffer;

import okio.ByteString;

/** Bytes of a WebSocket message. */
public class ByteData {
    final ByteString bytes;

    /**
     * Private, so instances come only from wrap and of.
     */
    private ByteData(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteData wrap(byte[] bytes) {
        return new ByteData(ByteString.of(bytes));
    }

    public static ByteData of(ByteString bytes) {
        return new ByteData(bytes);
    }

    public ByteString toByteString() {
        return bytes;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
