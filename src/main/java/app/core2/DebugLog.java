/*
 * Debug-only logging that stays silent until setEnabled(true); both v and d write at Log.d level.
 */
package app.core2;

import android.util.Log;

public class DebugLog {
    /**
     * Starts false, so nothing is logged before AppHolder.init or another setEnabled call.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
