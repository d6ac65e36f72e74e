/*
 * Writes each line to Android's log at INFO priority under the given tag.
 */
package app.download;

import android.util.Log;

/** The downloads' log. */
public class Logger {
    public static final String TAG = "AdDownloader";

    public static void log(int level, String tag, String text) {
        Log.println(Log.INFO, tag, text);
    }
}
