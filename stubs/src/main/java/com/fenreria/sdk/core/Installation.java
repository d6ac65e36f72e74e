package com.fenreria.sdk.core;

import android.content.Context;

import java.util.UUID;

/** Stand-in for the Fenreria ad SDK's installation id: a new random one. */
public class Installation {

    public static String uuid(Context context) {
        return UUID.randomUUID().toString();
    }
}
