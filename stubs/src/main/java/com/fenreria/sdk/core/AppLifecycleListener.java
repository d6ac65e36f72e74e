package com.fenreria.sdk.core;

/** Stand-in for the Fenreria ad SDK's foreground listener. */
public interface AppLifecycleListener {
    void onForeground();

    void onBackground();
}
