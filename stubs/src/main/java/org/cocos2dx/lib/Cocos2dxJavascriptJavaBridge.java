package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x script bridge: it logs the script it is handed.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
