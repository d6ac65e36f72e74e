/*
 * Static helpers over one private SharedPreferences file, plus package lookups. Every put and get
 * reaches the file through getPreferences, which creates it lazily and caches it. A null context
 * makes puts do nothing and gets return the default. The last methods read the debuggable flag,
 * version code and manifest metadata from the package manager.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import strings.StringDecoder;

@SuppressLint("ApplySharedPref")
public class PreferenceStore {

    private static SharedPreferences preferences;

    /**
     * Synchronized so that threads racing on the first call create the handle only once; later
     * calls ignore their context and reuse the file named after the first context's package plus a
     * decoded suffix.
     */
    private synchronized static SharedPreferences getPreferences(Context context) {
        if (null == preferences) {
            preferences = context.getSharedPreferences(context.getPackageName()
                    + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) return;
        // commit writes synchronously, so each put blocks until the value is stored; the
        // class-level SuppressLint silences the lint warning about this.
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {
        if (context == null) return;
        getPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) return;
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) return;
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) return defaultValue;
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        if (context == null) return defaultValue;
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null) return defaultValue;
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;
        return getPreferences(context).getString(key, defaultValue);
    }

    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        if (context == null) return defaultValue;
        // The boxed defaultValue is unboxed for getBoolean, so it must be non-null whenever
        // context is non-null.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode(Context context) {
        // From API 28 the long version code is read; either value goes through its decimal string
        // into Integer.parseInt, so 42 becomes "42" and then 42, and values beyond int range throw
        // NumberFormatException.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()))
                : Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        // A NameNotFoundException is printed and swallowed, so the method then returns null and
        // callers must check for it.
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getMetaData(Context context, String key) {
        try {
            // Any exception, including a null metaData bundle when the manifest declares none, is
            // printed and the method returns the empty string; a present bundle without the key
            // yields null instead.
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
