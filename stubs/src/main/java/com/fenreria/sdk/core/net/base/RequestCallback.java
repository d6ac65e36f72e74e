package com.fenreria.sdk.core.net.base;

/** Stand-in for the Fenreria ad SDK's request callback. */
public interface RequestCallback {
    void onSuccessed(Object response);

    void onFailed(int code, String url, String errMsg);

    void onError();
}
