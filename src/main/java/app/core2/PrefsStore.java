/*
 * Static typed wrappers over one lazily opened private SharedPreferences file, named from the
 * package name plus a decoded suffix. The first non-null context that reaches getPrefs opens the
 * file, and every later call reuses it whatever context it passes. Each put writes synchronously
 * and does nothing when the context is null. Each get returns the caller's default both for a null
 * context and for an absent key.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import strings.StringDecoder;

@SuppressLint("ApplySharedPref")
public class PrefsStore {
  private static SharedPreferences prefs;
  private static String TAG = StringDecoder.decode(new byte[]{}, "");

  /**
   * synchronized so two threads cannot both see null and open the file twice; only the first
   * caller's context ever picks the file.
   */
  private static synchronized SharedPreferences getPrefs(Context c) {
    if (prefs == null) {
      prefs = c.getSharedPreferences(c.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
    }
    return prefs;
  }

  public static void putInt5(Context context, String key, int value) {
    if (context == null) {
      return;
    }
    // commit blocks until the write is finished, which is why the ApplySharedPref lint warning is
    // suppressed on the class.
    getPrefs(context).edit().putInt(key, value).commit();
  }

  public static void putLong5(Context context, String key, long value) {
    if (context == null) {
      return;
    }
    getPrefs(context).edit().putLong(key, value).commit();
  }

  public static void putFloat5(Context context, String key, float value) {
    if (context == null) {
      return;
    }
    getPrefs(context).edit().putFloat(key, value).commit();
  }

  public static void putString5(Context context, String key, String value) {
    if (context == null) {
      return;
    }
    getPrefs(context).edit().putString(key, value).commit();
  }

  public static void putBoolean5(Context context, String key, boolean value) {
    if (context == null) {
      return;
    }
    getPrefs(context).edit().putBoolean(key, value).commit();
  }

  public static int getInt5(Context context, String key, int default_) {
    if (context == null) {
      return default_;
    }
    return getPrefs(context).getInt(key, default_);
  }

  public static float getFloat5(Context context, String key, float default_) {
    if (context == null) {
      return default_;
    }
    return getPrefs(context).getFloat(key, default_);
  }

  public static long getLong5(Context context, String key, long default_) {
    if (context == null) {
      return default_;
    }
    return getPrefs(context).getLong(key, default_);
  }

  public static String getString5(Context context, String key, String default_) {
    if (context == null) {
      return default_;
    }
    return getPrefs(context).getString(key, default_);
  }

  /**
   * default_ is unboxed for getBoolean, so it must be non-null whenever context is non-null.
   */
  public static Boolean getBoolean5(Context context, String key, Boolean default_) {
    if (context == null) {
      return default_;
    }
    return getPrefs(context).getBoolean(key, default_);
  }

  /**
   * Unlike the other methods, this needs a non-null context. Example: 3 dp at density 1.5 gives
   * 4.5, which Math.round rounds up to 5 px.
   */
  public static int dpToPx(Context context, int dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return Math.round((float) dp * density);
  }
}
