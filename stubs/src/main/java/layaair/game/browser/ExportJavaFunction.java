package layaair.game.browser;

import android.util.Log;

/** Stand-in for the LayaAir engine's script bridge: it logs the answers handed back to the script. */
public class ExportJavaFunction {

    public static void CallBackToJS(Object callback, String method, Object value) {
        Log.i("ExportJavaFunction", callback + " " + method + " " + value);
    }
}
