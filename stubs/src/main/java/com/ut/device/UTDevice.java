package com.ut.device;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for Alibaba's UTDevice: the device's Android id serves as its id. */
public class UTDevice {

    public static String getUtdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
