/*
 * Holds four string constants and a package-name check, each string produced by
 * StringDecoder.decode when the class is loaded.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import strings.StringDecoder;

public final class AppConstants {
    public static final String FIRST_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String SECOND_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String THIRD_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String FOURTH_KEY = StringDecoder.decode(new byte[]{}, "");

    /**
     * Returns true when the context's package name matches either of two decoded names;
     * TextUtils.equals also counts two nulls as equal.
     */
    public static boolean isValidPackage(Context context) {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName()) ||
                TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
    }
}
