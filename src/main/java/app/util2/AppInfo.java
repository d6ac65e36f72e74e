/*
 * Static helpers that read facts about the installed package and the device: the APK archive
 * comment, OS release, default language, version name and code, package name and the debuggable
 * flag. getVersionName and getVersionCode both go through getPackageInfo, which returns null when
 * the lookup fails.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import strings.StringDecoder;

/**
 * AppInfo
 * <pre>
 * Info related to the app package, version and device.
 * </pre>
 */
public class AppInfo {

    /**
     * Opens the installed APK at the package code path as a zip and returns its archive comment,
     * which ZipFile reports as null when the archive has none. Below API 19, or when opening
     * throws IOException, it returns the decoded fallback instead.
     */
    public static String getApkComment(Context context) {
        File file = new File(context.getPackageCodePath());
        try {
            // ZipFile.getComment is only available on Android from API 19.
            if (Build.VERSION.SDK_INT >= 19) {
                try (ZipFile zip = new ZipFile(file)) {
                    return zip.getComment();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[] { }, "");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        // Throws NullPointerException when getPackageInfo returned null.
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        // API 28 and later read the long code, and the String.valueOf then Integer.parseInt round
        // trip throws NumberFormatException when it exceeds int range, e.g. 3000000000.
        return Build.VERSION.SDK_INT >= 28 ?
                Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode())) :
                Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    public static String getPackageName(Context context) {
        // When AppSwitches.usesStorePackageAlias returns true, the decoded value replaces the
        // context's own package name.
        if (com.appsflyer.AppSwitches.usesStorePackageAlias(context)) {
            return StringDecoder.decode(new byte[] { }, "");
        }
        return context.getPackageName();
    }

    /**
     * Flags 0 request no extra data; on NameNotFoundException it prints the trace and returns
     * null.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static boolean isDebug(Context context) {
        // Bitwise test of FLAG_DEBUGGABLE in the application flags; any other set bits do not
        // affect the result.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
