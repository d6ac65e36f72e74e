package com.appsflyer;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the app's AppLovin wrapper: there is no AppLovin SDK to start here; it logs what it is handed. */
public class AppLovinHelper {

    private static final String TAG = "AppLovin";

    // starts the SDK for the activity
    public static void start(Activity activity) {
        Log.i(TAG, "start " + activity);
    }

    // the mediation debugger
    public static void showMediationDebugger(Activity activity) {
        Log.i(TAG, "mediation debugger " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity);
    }
}
