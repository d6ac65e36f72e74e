package util;

import android.os.Looper;

import com.appsflyer.h_2;

public class ThreadUtil {

    // now on the main thread, else posted to it
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            h_2.getHandler().post(runnable);
        }
    }
}
