package com.fenreria.sdk.core.net.base;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.fenreria.sdk.core.net.http.Http;

import io.reactivex.SingleOnSubscribe;

/** Stand-in for the Fenreria ad SDK's HTTP calls: a GET whose status and body stream it hands on. */
public class HttpObservables {

    public static SingleOnSubscribe<Http.HttpResult<InputStream>> getStream(String url) {
        return emitter -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            Http.HttpResult<InputStream> result = new Http.HttpResult<>();
            result.code = connection.getResponseCode();
            result.data = result.code == 200 ? connection.getInputStream() : null;
            emitter.onSuccess(result);
        };
    }
}
