package util;

/**
 * Decrypts the data the code embeds and hides. It decrypts nothing: whatever it is given, it returns an
 * empty string, as the hidden-string decoder does.
 */
public class CipherUtil {

    public static String decrypt(byte[] key, String data) {
        return "";
    }
}
