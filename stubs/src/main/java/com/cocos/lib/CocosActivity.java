package com.cocos.lib;

import android.app.Activity;

/** Stand-in for the Cocos Creator engine's activity. */
public class CocosActivity extends Activity {
}
