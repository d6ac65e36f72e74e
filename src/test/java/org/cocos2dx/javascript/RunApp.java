/*
 * Each activity comes from Robolectric's ActivityController, which runs onCreate, onStart and
 * onResume in order before get() returns the instance; each printed comparison then tells whether
 * ActivityHolder returns the activity that resumed last.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.nomnom.mlink.MLApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ActivityHolder;

/**
 * Starts the program under Robolectric, its host here: the application, then the game activity through
 * create, start and resume, on cocos2d-x and then on Cocos Creator. Run alone: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
        System.out.println("application: " + application.getClass().getName() + ", context " + MLApplication.getAppContext());
        System.out.println("activity: " + activity.getClass().getName() + ", resumed, held for the script: "
                + (ActivityHolder.getActivity() == activity));
        // The first activity is never paused or destroyed before this one is built, so the second
        // comparison shows whether building another activity replaces the one ActivityHolder
        // returns.
        com.cocos.game.AppActivity creator = Robolectric.buildActivity(com.cocos.game.AppActivity.class).create().start().resume().get();
        System.out.println("activity: " + creator.getClass().getName() + ", resumed, held for the script: "
                + (ActivityHolder.getActivity() == creator));
    }
}
