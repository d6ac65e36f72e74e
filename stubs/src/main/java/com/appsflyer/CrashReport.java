package com.appsflyer;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the app's crash-report wrapper: there is no crash service here; it logs what it is handed. */
public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity);
    }

    public static void reportError(String error) {
        Log.e(TAG, error);
    }
}
