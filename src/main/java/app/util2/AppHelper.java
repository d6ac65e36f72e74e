/*
 * Static helpers for the app: typed preference files, values encrypted in preferences, private
 * text files, JSON-to-map parsing, random sampling, network type and store links. Each typed get
 * and put pair uses the same file, and writes use commit, so they are on disk before they return.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import crypto.AesStringCipher;

public class AppHelper {

    /**
     * One generator shared by all sampling calls.
     */
    private static final Random RANDOM = new Random();

    // each kind of value lives in a prefs file of its own (the package name and the suffix): PreferenceStore's
    // is shared with analytics, which keeps other kinds of values under the same keys
    private static SharedPreferences prefs(Context context, String suffix) {
        // For example, package name p with suffix _6 gives the prefs file p_6.
        return context.getSharedPreferences(context.getPackageName() + suffix, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // A null context gives the default, and the matching put does nothing.
        return context == null ? defaultValue : prefs(context, "_boolean").getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit blocks the calling thread until the file is written.
        if (context != null) prefs(context, "_boolean").edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean6(Context context, String key, boolean defaultValue) {
        return context == null ? defaultValue : prefs(context, "_6").getBoolean(key, defaultValue);
    }

    public static void putBoolean6(Context context, String key, boolean value) {
        if (context != null) prefs(context, "_6").edit().putBoolean(key, value).commit();
    }

    public static int getInt6(Context context, String key, int defaultValue) {
        return context == null ? defaultValue : prefs(context, "_6").getInt(key, defaultValue);
    }

    public static void putInt6(Context context, String key, int value) {
        if (context != null) prefs(context, "_6").edit().putInt(key, value).commit();
    }

    // stored encrypted with AesStringCipher under the package name; the default when absent or unreadable
    public static String getEncryptedString(Context context, String key, String defaultValue) {
        // Unlike the plain getters, this one needs a non-null context.
        String stored = prefs(context, "_encrypted").getString(key, null);
        // Decryption runs only when something is stored, and the package name serves as the key in
        // both directions.
        String value = stored == null ? null : AesStringCipher.decrypt(stored, context.getPackageName());
        return value == null ? defaultValue : value;
    }

    public static void putEncryptedString(Context context, String key, String value) {
        // A null context makes this a silent no-op.
        if (context == null) return;
        prefs(context, "_encrypted").edit().putString(key, AesStringCipher.encrypt(value, context.getPackageName())).commit();
    }

    // a private file: in the files folder, or in the cache folder when inFilesDir is false; null when absent
    public static String readFile(Context context, String name, boolean inFilesDir) {
        try {
            // The name is taken relative to the chosen folder; any read error, a missing file
            // included, gives null.
            return new String(Files.readAllBytes(file(context, name, inFilesDir).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(Context context, String name, String content, boolean inFilesDir) {
        try {
            // Files.write creates the file or truncates it, so earlier content is replaced; errors
            // are only printed.
            Files.write(file(context, name, inFilesDir).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File file(Context context, String name, boolean inFilesDir) {
        return new File(inFilesDir ? context.getFilesDir() : context.getCacheDir(), name);
    }

    public static Map<String, String> parseJsonToMap(String json) {
        // Null or empty text gives null, and so does text that is not a JSON object.
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value becomes its text form, so {"a":1,"b":{"c":2}} maps a to 1 and b to
                // {"c":2}.
                map.put(key, object.get(key).toString());
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static String normalizeSpaces(String text) {
        // For example, "  a \n  b " becomes "a b", and null becomes an empty string.
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    // true with a chance of percent in 100
    public static boolean shouldSample(float percent) {
        // nextFloat is in [0, 1), so the product is in [0, 100): a percent of 0 is never true, 100
        // is always true, and 25 is true about one call in four.
        return RANDOM.nextFloat() * 100 < percent;
    }

    // the active network's type name (WIFI, MOBILE ...), empty when offline
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives the empty string.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    // the store listing of a package (the user id as referrer), in the browser when no store app answers
    public static void openStoreLink(Activity activity, String packageName, String userId) {
        // For package p and user id u 1 this builds details?id=p&referrer=u%201; an empty id
        // leaves the referrer out.
        String query = "details?id=" + packageName + (TextUtils.isEmpty(userId) ? "" : "&referrer=" + Uri.encode(userId));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            // A second ActivityNotFoundException here is not caught and reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query)));
        }
    }
}
