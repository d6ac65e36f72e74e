/*
 * An unsynchronised static slot that each AppActivity fills in onCreate; nothing here clears it,
 * so it holds the most recently created activity.
 */
package util;

import android.app.Activity;

/**
 * The game's activity, for the script's bridges.
 */
public class ActivityHolder {

    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        ActivityHolder.activity = activity;
    }
}
