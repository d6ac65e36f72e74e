/*
 * Keeps one Context in a static field; getContext returns null until init has been called.
 */
package app.util;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        ContextHolder.context = context;
    }
}
