package com.appsflyer;

import android.content.Context;
import android.os.Bundle;

/**
 * The game server's base URLs: the application's meta-data server_urls, comma-separated.
 */
public class d_2 {

    public static String[] Ii = serverUrls(h_2.bb());

    static String[] serverUrls(Context context) {
        Bundle metaData = context == null ? null : context.getApplicationInfo().metaData;
        String urls = metaData == null ? null : metaData.getString("server_urls");
        return urls == null || urls.isEmpty() ? new String[0] : urls.split(",");
    }
}
