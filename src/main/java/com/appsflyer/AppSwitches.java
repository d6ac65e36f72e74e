/*
 * Reads boolean switches from the application's manifest meta-data on every call, with no caching.
 */
package com.appsflyer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's own switches, read from the application's meta-data in the manifest.
 */
public class AppSwitches {

    // the alternative (JSON session) stack in place of the normal one
    public static boolean isAltStack() {
        // Uses the global context, so before AppGlobals.init the failed lookup gives false.
        return flag(AppGlobals.getContext(), "alt_stack");
    }

    // the extra ad networks
    public static boolean hasExtraAdNetworks() {
        return flag(AppGlobals.getContext(), "extra_ad_networks");
    }

    // the store package name in place of the app's own
    public static boolean usesStorePackageAlias(Context context) {
        return flag(context, "store_package_alias");
    }

    private static boolean flag(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing key reads as false, and any failure in the lookup, a null context
            // included, also gives false.
            return metaData != null && metaData.getBoolean(name);
        } catch (Exception e) {
            return false;
        }
    }
}
