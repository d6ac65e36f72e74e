/*
 * Shows a short toast with the app-wide context from any thread, going through ThreadUtil so the
 * toast is built where runOnUiThread sends it.
 */
package util;

import android.widget.Toast;

import com.appsflyer.AppGlobals;

public class ToastUtil {

    public static void show(final String text) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobals.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
