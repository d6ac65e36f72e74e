package com.fenreria.sdk.core.cache;

import android.content.Context;

import java.io.File;

/** Stand-in for the Fenreria ad SDK's URL cache: downloaded files under the app's cache folder, named by URL. */
public class URLDiskCache {

    private static URLDiskCache instance;
    private final File cacheDir;

    private URLDiskCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "url_cache");
        cacheDir.mkdirs();
    }

    public static synchronized URLDiskCache getInstance(Context context) {
        if (instance == null) instance = new URLDiskCache(context.getApplicationContext());
        return instance;
    }

    public static String convertUrlToFilename(String url) {
        return Integer.toHexString(url.hashCode());
    }

    public File getCacheDir() {
        return cacheDir;
    }

    // the downloaded file takes the URL's name in the cache
    public File setURLDownloaded(String url, File downloaded) {
        File file = new File(cacheDir, convertUrlToFilename(url));
        downloaded.renameTo(file);
        return file;
    }
}
