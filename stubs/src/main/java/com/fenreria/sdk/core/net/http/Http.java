package com.fenreria.sdk.core.net.http;

/** Stand-in for the Fenreria ad SDK's HTTP result. */
public class Http {

    public static class HttpResult<T> {
        public int code;
        public T data;
    }
}
