/*
 * Forwards each lifecycle step of the cocos2d-x activity to the shared ActivityTracker. onCreate
 * stores the activity, attaches the tracker with the analytics bridge and the base class's frame
 * layout, then reports creation. Start, resume and result reach the tracker after the base class
 * has handled them, while pause, stop and destroy reach it before the base class tears down.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.bridge.Cocos2dxAnalyticsBridge;
import app.tracking.ActivityTracker;
import util.ActivityHolder;

/**
 * The game's activity: its lifecycle goes to ActivityTracker, and its events to the game through the
 * cocos2d-x reporter.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHolder.setActivity(this);
        // mFrameLayout is read only after super.onCreate has run.
        ActivityTracker.getInstance().attach(this, new Cocos2dxAnalyticsBridge(), mFrameLayout);
        ActivityTracker.getInstance().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // The tracker hears about the pause while the base activity is still running.
        ActivityTracker.getInstance().onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ActivityTracker.getInstance().onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityTracker.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
