/*
 * Forwards each lifecycle step of the Cocos Creator activity to the shared ActivityTracker. Setup
 * runs once in onCreate: the activity is stored in ActivityHolder, then the tracker is attached
 * with an eval bridge and the content frame, then told the activity was created. Start, resume and
 * result callbacks reach the tracker after the base class has handled them, while pause, stop and
 * destroy reach it before the base class tears down.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cocos.lib.CocosActivity;

import app.bridge.CocosEvalBridge;
import app.tracking.ActivityTracker;
import util.ActivityHolder;

/**
 * The game's activity on Cocos Creator: its lifecycle goes to ActivityTracker, and its events to the game through
 * the Cocos Creator reporter.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first, so anything that reads ActivityHolder during attach or the created
        // callback already sees this activity.
        ActivityHolder.setActivity(this);
        // The window's content frame is looked up only after super.onCreate has run.
        ActivityTracker.getInstance().attach(this, new CocosEvalBridge(), (ViewGroup) findViewById(android.R.id.content));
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
