/*
 * Holds three string constants, each set once by StringDecoder.decode in the static initializer
 * when the class loads.
 */
package app.session;

import strings.StringDecoder;

public class ErrorCodes {
    public static final String RELOGIN_MUST_DELAY;
    public static final String CFC_MISMATCHED;
    public static final String MUST_UPDATE;

    static {
        RELOGIN_MUST_DELAY = StringDecoder.decode(new byte[]{}, "");
        CFC_MISMATCHED = StringDecoder.decode(new byte[]{}, "");
        MUST_UPDATE = StringDecoder.decode(new byte[]{}, "");
    }
}
