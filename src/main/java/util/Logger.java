/*
 * Static wrappers that write error and warning lines to Android's log under a tag the caller
 * gives.
 */
package util;

import android.util.Log;

public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
