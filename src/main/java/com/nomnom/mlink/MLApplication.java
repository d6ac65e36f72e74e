package com.nomnom.mlink;

import android.app.Application;
import android.content.Context;

import com.appsflyer.h_2;

import analytics.EventTracker;

/**
 * The application: its onCreate is the app's start.
 */
public class MLApplication extends Application {

    public static Context getAppContext() {
        return h_2.bb();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        h_2.init(this);
        EventTracker.init(this);
    }
}
