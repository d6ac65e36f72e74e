package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/** Stand-in for Google Play services' advertising id: there are no Play services here. */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services are not available");
    }

    public static class Info {
        public String getId() {
            // Always null in this stub; Play services' Info gives the advertising id.
            return null;
        }
    }
}
