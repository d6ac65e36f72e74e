/*
 * Static holder of the Application and a main-thread Handler; init must run first, because until
 * then getContext returns null and isDebuggable answers false.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util2.AppInfo;

/**
 * The app's context and main-thread holder.
 */
public class AppGlobals {

    // the game activity is in the foreground
    public static boolean inForeground;

    private static Application application;
    /**
     * Bound to the main looper at class load, so anything posted to it runs on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    // debuggable build: loggable
    public static boolean isDebuggable() {
        return application != null && AppInfo.isDebug(application);
    }
}
