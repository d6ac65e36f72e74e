package strings;

/**
 * The code's hidden-string decoder. It decodes nothing: whatever it is given, it returns an empty string,
 * and the code runs on empty hidden strings.
 */
public class StringDecoder {

    /**
     * Neither argument is read, so null data or a null key causes no error.
     */
    public static String decode(byte[] data, String key) {
        return "";
    }
}
