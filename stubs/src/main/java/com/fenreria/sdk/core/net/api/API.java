package com.fenreria.sdk.core.net.api;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import com.fenreria.sdk.core.bean.RegisterResponse;
import com.fenreria.sdk.core.net.base.HttpRequest;
import com.fenreria.sdk.core.net.base.RequestCallback;

/** Stand-in for the Fenreria ad SDK's server: registration answers at once with a new user id. */
public class API {

    public static HttpRequest initRequest(String appKey, String appSecret, String gaid, RequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccessed(new RegisterResponse(UUID.randomUUID().toString())));
        return new HttpRequest();
    }
}
