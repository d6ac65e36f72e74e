/*
 * Calls that return a task give CompletedTask, a task that has already finished, where Play Core
 * returns a Task.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.CompletedTask;

/** Stand-in for Play Core's AppUpdateManager. */
public interface AppUpdateManager {
    /**
     * Play Core declares all four startUpdateFlowForResult overloads as throwing
     * IntentSender.SendIntentException, but this stub declares none.
     */
    boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, com.google.android.play.core.common.IntentSenderForResultStarter launcher, int requestCode);

    boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode);

    boolean startUpdateFlowForResult(AppUpdateInfo info, Activity activity, AppUpdateOptions options, int requestCode);

    boolean startUpdateFlowForResult(AppUpdateInfo info, com.google.android.play.core.common.IntentSenderForResultStarter launcher, AppUpdateOptions options, int requestCode);

    CompletedTask<Integer> startUpdateFlow(AppUpdateInfo info, Activity activity, AppUpdateOptions options);

    // complete the update
    CompletedTask<Void> completeUpdate();

    // the update info
    CompletedTask<AppUpdateInfo> getAppUpdateInfo();

    // register a listener
    void registerListener(InstallStateUpdatedListener listener);

    // unregister a listener
    void unregisterListener(InstallStateUpdatedListener listener);
}
