package com.cocos.lib;

import android.util.Log;

/** Stand-in for the Cocos Creator engine's script bridge: it logs the script it is handed. */
public class CocosJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
