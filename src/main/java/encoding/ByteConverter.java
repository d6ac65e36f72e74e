/*
 * Static pass-throughs to ByteUtils for int and long byte-array conversions; each Alt method calls
 * the same ByteUtils method as its plain twin, so both forms give identical results and share
 * ByteUtils' byte order and array length.
 */
package encoding;

import app.util3.ByteUtils;

public class ByteConverter {
	public static byte[] intToBytes(int value) {
		return ByteUtils.intToBytes(value);
	}

	public static int bytesToInt(byte[] bytes) {
		return ByteUtils.bytesToInt(bytes);
	}

	public static byte[] intToBytesAlt(int value) {
		return ByteUtils.intToBytes(value);
	}

	public static int bytesToIntAlt(byte[] bytes) {
		return ByteUtils.bytesToInt(bytes);
	}

	public static byte[] longToBytes(long l) {
		return ByteUtils.longToBytes(l);
	}

	public static long bytesToLong(byte[] b) {
		
		return ByteUtils.bytesToLong(b);
	}

	public static byte[] longToBytesAlt(long l) {
		return ByteUtils.longToBytes(l);
	}

	public static long bytesToLongAlt(byte[] b) {

		return ByteUtils.bytesToLong(b);
	}
}
