package strings;

/**
 * The code's hidden-string cipher. It decrypts nothing: whatever it is given, it returns an empty string,
 * and the code runs on empty hidden strings.
 */
public class StringCipher {

    /**
     * Neither argument is read, so null data or a null key causes no error.
     */
    public static String decrypt(byte[] data, String key) {
        return "";
    }
}
