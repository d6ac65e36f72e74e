/*
 * Builds and parses frames with a four-byte header, and two helpers convert between text and UTF-8
 * bytes; decoding an encoded frame gives back the same type and body for bodies below 16,777,216
 * bytes.
 */
package wire;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The frame layer: [type u8][body length u24 big-endian][body]. Types: 1 handshake, 2 handshake ack,
 * 3 heartbeat, 4 data, 5 kick.
 */
public class FrameCodec {

    public static class Frame {
        private final int type;
        private final byte[] body;

        Frame(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public int getType() {
            return type;
        }

        public byte[] getBody() {
            return body;
        }
    }

    public static byte[] encode(int type, byte[] body) {
        // A null body is treated as empty, so a bodiless type 5 encodes to the four bytes 5, 0, 0,
        // 0.
        int length = body == null ? 0 : body.length;
        byte[] frame = new byte[4 + length];
        frame[0] = (byte) type;
        // For example, a 300-byte body has length 0x00012C and gets the header bytes 0x00, 0x01,
        // 0x2C.
        frame[1] = (byte) (length >> 16);
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        if (body != null) System.arraycopy(body, 0, frame, 4, length);
        return frame;
    }

    public static Frame decode(byte[] bytes) {
        // The 0xFF masks undo Java's signed bytes, and anything past 4 + length is left out of the
        // body.
        int length = (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
        return new Frame(bytes[0] & 0xFF, Arrays.copyOfRange(bytes, 4, 4 + length));
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
