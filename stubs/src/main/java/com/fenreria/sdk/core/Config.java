package com.fenreria.sdk.core;

import com.google.gson.JsonElement;

/** Stand-in for the Fenreria ad SDK's device and client facts. */
public class Config {
    public static String MAC;
    public static String ANDROID_ID;
    public static String ADVERTISER_ID;
    public static String VERSION;
    public static String CLIENT;
    public static JsonElement publisherFlag;
}
