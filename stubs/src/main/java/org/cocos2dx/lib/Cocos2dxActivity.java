package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's activity: the game view container, with no engine or GL thread behind it.
 */
public class Cocos2dxActivity extends Activity {

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    // no GL thread here: the runnable runs on the UI thread
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
