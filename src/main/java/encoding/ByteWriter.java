/*
 * Serializes values into a growing in-memory byte array using the protocol-buffer wire encodings:
 * base-128 varints, zigzag for signed ints, little-endian fixed 32- and 64-bit values, and
 * length-prefixed strings. Every write ends in writeByte or writeRawBytesRange on one
 * ByteArrayOutputStream. Bytes therefore appear in call order, and toByteArray returns everything
 * written so far. The static helpers compute varint sizes and zigzag mappings without writing
 * anything.
 */
package encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import strings.StringDecoder;

public final class ByteWriter {

    public static final int FIXED32_SIZE = 4;
    public static final int FIXED64_SIZE = 8;
    private ByteArrayOutputStream writer;

    public ByteWriter() {
        this.writer = new ByteArrayOutputStream();
    }

    public byte[] toByteArray() {
        return this.writer.toByteArray();
    }

    public void writeDouble(double d) {
        writeFixed64Raw(Double.doubleToRawLongBits(d));
    }

    public void writeFloat(float value) {
        writeFixed32Raw(Float.floatToRawIntBits(value));
    }

    public void writeInt64(long value) throws IOException {
        writeVarint64(value);
    }

    public void writeUInt64(long value) {
        writeVarint64(value);
    }

    /**
     * Negative values are sign-extended to 64 bits. For example, -1 writes nine 0xFF bytes and
     * then 0x01, ten bytes in all.
     */
    public void writeInt32(int i) {
        if (i >= 0) {
            writeVarint32(i);
        } else {
            writeVarint64(i);
        }
    }

    public void writeFixed64(long value) throws IOException {
        writeFixed64Raw(value);
    }

    public void writeFixed32(int i) throws IOException {
        writeFixed32Raw(i);
    }

    public void writeBool(boolean value) throws IOException {
        writeByte(value ? 1 : 0);
    }

    public void writeString(String str) throws IOException {
        // The length prefix is the encoded byte count, not the char count, so multi-byte
        // characters are counted correctly.
        byte[] bytes = str.getBytes(StringDecoder.decode(new byte[]{}, ""));
        writeVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    public void writeUInt32(int i) throws IOException {
        writeVarint32(i);
    }

    public void writeEnum(int i) throws IOException {
        writeInt32(i);
    }

    public void writeSFixed32(int i) throws IOException {
        writeFixed32Raw(i);
    }

    public void writeSFixed64(long value) throws IOException {
        writeFixed64Raw(value);
    }

    public void writeSInt32(int i) {
        writeVarint32(zigzag32(i));
    }

    public void writeSInt64(long value) throws IOException {
        writeVarint64(zigzag64(value));
    }

    public void writeRawByte(byte b) {
        this.writer.write(b);
    }

    public void writeByte(int b) {
        writeRawByte((byte) b);
    }

    public void writeRawBytes(byte[] bytes) {
        writeRawBytesRange(bytes, 0, bytes.length);
    }

    public void writeRawBytesRange(byte[] bytes, int offset, int length) {
        this.writer.write(bytes, offset, length);
    }

    // 7 bits per byte, the high bit marks that more bytes follow
    public void writeVarint32(int i) {
        // Example for 300: the low seven bits are 0x2C, written as 0xAC with the continuation bit
        // set, and then 300 >>> 7 = 2 is written as 0x02. The unsigned shift lets a negative int
        // end after five bytes.
        while ((i & -128) != 0) {
            writeByte((i & 127) | 128);
            i >>>= 7;
        }
        writeByte(i);
    }

    public void writeVarint64(long value) {
        while ((-128 & value) != 0) {
            writeByte((((int) value) & 127) | 128);
            value >>>= 7;
        }
        writeByte(((int) value));
    }

    // little-endian
    public void writeFixed32Raw(int i) {
        // Example: 0x12345678 is written as 78 56 34 12.
        writeByte(i & 255);
        writeByte((i >> 8) & 255);
        writeByte((i >> 16) & 255);
        writeByte((i >> 24) & 255);
    }

    public void writeFixed64Raw(long value) {
        writeByte(((int) value) & 255);
        writeByte(((int) (value >> 8)) & 255);
        writeByte(((int) (value >> 16)) & 255);
        writeByte(((int) (value >> 24)) & 255);
        writeByte(((int) (value >> 32)) & 255);
        writeByte(((int) (value >> 40)) & 255);
        writeByte(((int) (value >> 48)) & 255);
        writeByte(((int) (value >> 56)) & 255);
    }

    /**
     * Counts the 7-bit groups the value needs by testing ever wider masks. Any value with the sign
     * bit set needs 10 bytes.
     */
    public static int varint64Size(long value) {
        if ((-128 & value) == 0) {
            return 1;
        }
        if ((-16384 & value) == 0) {
            return 2;
        }
        if ((-2097152 & value) == 0) {
            return 3;
        }
        if ((-268435456 & value) == 0) {
            return 4;
        }
        if ((-34359738368L & value) == 0) {
            return 5;
        }
        if ((-4398046511104L & value) == 0) {
            return 6;
        }
        if ((-562949953421312L & value) == 0) {
            return 7;
        }
        if ((-72057594037927936L & value) == 0) {
            return 8;
        }
        return (value & Long.MIN_VALUE) == 0 ? 9 : 10;
    }

    // maps signed values to unsigned ones so that small magnitudes stay short
    public static long zigzag64(long value) {
        // Example: 0 maps to 0, -1 to 1, 1 to 2 and -2 to 3. The arithmetic shift turns the sign
        // into all ones or all zeros, and the xor then flips the shifted bits for negatives.
        return (value >> 63) ^ (value << 1);
    }

    public static int varint32Size(int i) {
        if ((i & -128) == 0) {
            return 1;
        }
        if ((i & -16384) == 0) {
            return 2;
        }
        if ((-2097152 & i) == 0) {
            return 3;
        }
        // A negative int falls through to 5, which matches the five bytes writeVarint32 emits for
        // it.
        return (i & -268435456) == 0 ? 4 : 5;
    }

    public static int zigzag32(int i) {
        // This is the 32-bit counterpart of zigzag64: for example, -3 maps to 5 and 3 maps to 6.
        return (i >> 31) ^ (i << 1);
    }
}
