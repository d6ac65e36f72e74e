package com.fenreria.sdk.core.chrometabs;

import android.app.Application;

/** Stand-in for the Fenreria ad SDK's custom tabs: no browser to warm up here. */
public class ChromeTabsManager {

    public static void initialize(Application application) {
    }
}
