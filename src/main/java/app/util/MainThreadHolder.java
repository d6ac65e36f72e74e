/*
 * Holds a static Context set by init, plus a Handler bound to the main Looper that is created at
 * class load, for posting work to the main thread.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainThreadHolder {
    private static Context context;
    private final static Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }
    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context context) {
        MainThreadHolder.context = context;
    }
}
