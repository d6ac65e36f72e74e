package util;

import android.widget.Toast;

import com.appsflyer.h_2;

public class ToastUtil {

    public static void show(final String text) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(h_2.bb(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
