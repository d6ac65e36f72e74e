package com.fenreria.sdk.core;

/** Stand-in for the Fenreria ad SDK's start listener. */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
