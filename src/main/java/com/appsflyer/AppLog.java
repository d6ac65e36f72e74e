/*
 * Error lines always go to Android's log at error level.
 */
package com.appsflyer;

import android.util.Log;

import app.core2.DebugLog;

/**
 * The logger: v and d while logging is on, e always.
 */
public class AppLog extends DebugLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
