package com.appsflyer;

import android.util.Log;

import app.core2.DebugLog;

/**
 * The logger: v and d while logging is on, e always.
 */
public class b_2 extends DebugLog {

    public static boolean kg() {
        return isEnabled();
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
