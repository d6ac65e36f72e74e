package codec;

import android.util.Base64;

/**
 * Base64 through Android's codec: encoding gives one line without breaks, and the one-argument
 * decode uses DEFAULT flags.
 */
public class Base642 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data, int flags) {
        return Base64.decode(data, flags);
    }

    public static byte[] decode(String data) {
        return decode(data, Base64.DEFAULT);
    }
}
