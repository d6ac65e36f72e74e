package com.fenreria.sdk.core.utils;

import android.content.Context;
import android.provider.Settings;

import java.security.SecureRandom;

/** Stand-in for the Fenreria ad SDK's app facts. */
public class AppInfoUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getRandomString(int length) {
        String letters = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(letters.charAt(random.nextInt(letters.length())));
        return text.toString();
    }
}
