/*
 * Wraps android.util.Log so debug, verbose and error messages are written only while a static flag
 * is set; the flag starts true and setDebug changes it for every caller.
 */
package app.billing;

import android.util.Log;

class DebugLog {

    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String tag, String verbose) {
        if (!DEBUG) {
            return;
        }

        Log.d(tag, verbose);
    }

    public static void v(String tag, String verbose) {
        if (!DEBUG) {
            return;
        }

        Log.v(tag, verbose);
    }

    public static void e(String tag, String e) {
        if (!DEBUG) {
            return;
        }

        Log.e(tag, e);
    }
}
