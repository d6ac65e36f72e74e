package com.fenreria.sdk.core.net.base;

/** Stand-in for the Fenreria ad SDK's pending request. */
public class HttpRequest {
}
