package com.torrono.sdk;

import android.app.Application;

import callbacks.SdkInitCallback;

/** Stand-in for the TorroNo ad SDK's start: it starts at once. */
public class TorroNoSdk {

    public static void init(Application application, String appId, String key, SdkInitCallback callback) {
        callback.onSuccess();
    }
}
