/*
 * Hands work to the main thread from any thread, and a caller already on the main thread sees the
 * work finished before the call returns.
 */
package util;

import android.os.Looper;

import com.appsflyer.AppGlobals;

public class ThreadUtil {

    // now on the main thread, else posted to it
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AppGlobals.getHandler().post(runnable);
        }
    }
}
