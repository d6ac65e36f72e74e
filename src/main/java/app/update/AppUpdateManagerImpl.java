/*
 * Implements AppUpdateManager by keeping update and install state in fields, and answers the
 * interface calls from those fields. Callers first mark an update as requested, and a start-flow
 * call then records whether the flow is immediate or flexible. The public step methods then move
 * installState through a fixed sequence: 0, then 1, then 2, then 11, then 3, ending at 4 or 5. 5
 * or 6 can also be reached from 1 or 2. Each step method checks the current state first and does
 * nothing when it doesn't match. Listeners are told of a change only while the recorded update
 * type is 0.
 */
package app.update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.InstallStateListeners;
import com.google.android.play.core.tasks.CompletedTask;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManagerImpl implements AppUpdateManager {

  /**
   * Holds the update types the current request accepts; getAppUpdateInfo creates intents only for
   * the types found here.
   */
  private final List<Integer> allowedUpdateTypes = new ArrayList<>();
  private final InstallStateListeners installStateManager;
  private final Context context;
  /**
   * After 4, 5 or 6 is published, the methods that set it put installState straight back to 0, so
   * outside those methods it never stays at one of those three values.
   */
  @InstallStatus private int installState = 0;
  /**
   * While this is non-zero, getAppUpdateInfo and completeUpdate fail with it; only setErrorCode(0)
   * clears it.
   */
  @InstallErrorCode private int errorCode = 0;
  /**
   * Set by the request methods; cleared by resetRequest and completeInstall. setUpdatePriority and
   * setStalenessDays are ignored while this is false.
   */
  private boolean requestActive = false;
  private int availableVersion = 0;
  @Nullable
  private Integer stalenessDays = null;
  private int updatePriority = 0;
  // In-App Update info:
  private long bytesDownloaded = 0L;
  private long totalBytesToDownload = 0L;
  /**
   * These two flags are set by a successful tryStartUpdate, and startDownload needs one of them
   * set. startDownload clears flexibleAllowed but leaves immediateAllowed in place.
   */
  private boolean flexibleAllowed = false;
  private boolean immediateAllowed = false;
  /**
   * Set when completeUpdate moves the state from 11 to 3; cleared by completeInstall and
   * failInstall.
   */
  private boolean installStarted = false;
  @Nullable
  @AppUpdateType private Integer updateType;

  public AppUpdateManagerImpl(Context context) {
    this.installStateManager = new InstallStateListeners(context);
    this.context = context;
  }

  private static int pendingIntentFlags() {
    // FLAG_IMMUTABLE exists only from API 23, so lower versions pass no flags.
    if (Build.VERSION.SDK_INT >= 23) {
      return PendingIntent.FLAG_IMMUTABLE;
    }
    return 0;
  }

  @UpdateAvailability
  private int computeInstallStatus() {
    if (!requestActive) {
      return 1;
    }
    if (installState == 0
        || installState == 4
        || installState == 5
        || installState == 6) {
      return 2;
    }
    return 3;
  }

  /**
   * Replaces any earlier list so that both types 0 and 1 are allowed.
   */
  public void requestUpdateAnyType(int newAvailableVersion) {
    requestActive = true;
    allowedUpdateTypes.clear();
    allowedUpdateTypes.add(0);
    allowedUpdateTypes.add(1);
    availableVersion = newAvailableVersion;
  }

  /**
   * Marks an update as requested and allows only the given update type.
   */
  public void requestUpdateOfType(int newAvailableVersion, @AppUpdateType int updateType) {
    requestActive = true;
    allowedUpdateTypes.clear();
    allowedUpdateTypes.add(updateType);
    availableVersion = newAvailableVersion;
  }

  /** Clears the update request and the staleness days. */
  public void resetRequest() {
    requestActive = false;
    stalenessDays = null;
  }

  /** Resets the flexible or immediate update state. */
  public void clearRequest() {
    // Does nothing when neither flag is set, so an install that is already downloading keeps its
    // state.
    if (!flexibleAllowed && !immediateAllowed) {
      return;
    }

    flexibleAllowed = false;
    immediateAllowed = false;
    updateType = null;
    installState = 0;
  }

  @Override
  public boolean startUpdateFlowForResult(com.google.android.play.core.appupdate.AppUpdateInfo info, @AppUpdateType int type, com.google.android.play.core.common.IntentSenderForResultStarter activityResultLauncher, int requestCode) {
    // The launcher and requestCode are not used; all four overloads come down to tryStartUpdate.
    com.google.android.play.core.appupdate.AppUpdateOptions appUpdateOptions = com.google.android.play.core.appupdate.AppUpdateOptions.newBuilder(type).build();

    return tryStartUpdate(info, appUpdateOptions);
  }

  @Override
  public boolean startUpdateFlowForResult(com.google.android.play.core.appupdate.AppUpdateInfo info, @AppUpdateType int type, Activity activity, int requestCode) {
    com.google.android.play.core.appupdate.AppUpdateOptions appUpdateOptions = com.google.android.play.core.appupdate.AppUpdateOptions.newBuilder(type).build();
    return tryStartUpdate(info, appUpdateOptions);
  }

  @Override
  public final boolean startUpdateFlowForResult(com.google.android.play.core.appupdate.AppUpdateInfo info, Activity activity, com.google.android.play.core.appupdate.AppUpdateOptions appUpdateOptions, int requestCode) {
    return tryStartUpdate(info, appUpdateOptions);
  }

  @Override
  public final boolean startUpdateFlowForResult(com.google.android.play.core.appupdate.AppUpdateInfo info, com.google.android.play.core.common.IntentSenderForResultStarter activityResultLauncher, com.google.android.play.core.appupdate.AppUpdateOptions appUpdateOptions, int requestCode) {
    return tryStartUpdate(info, appUpdateOptions);
  }

  private boolean tryStartUpdate(com.google.android.play.core.appupdate.AppUpdateInfo info, com.google.android.play.core.appupdate.AppUpdateOptions appUpdateOptions) {
    // Rejects the options when info disallows them, unless they equal the default options for
    // their type and info allows that bare type.
    if (!info.isUpdateTypeAllowed(appUpdateOptions)
        && (!com.google.android.play.core.appupdate.AppUpdateOptions.defaultOptions(appUpdateOptions.appUpdateType())
            .equals(appUpdateOptions)
            || !info.isUpdateTypeAllowed(appUpdateOptions.appUpdateType()))) {
      return false;
    }
    // Type 1 marks the immediate flow; any other type marks the flexible flow and is recorded as
    // 0.
    if (appUpdateOptions.appUpdateType()
        == 1) {
      immediateAllowed = true;
      updateType = 1;
    } else {
      flexibleAllowed = true;
      updateType = 0;
    }
    return true;
  }

  @Override
  public final CompletedTask<Integer> startUpdateFlow(com.google.android.play.core.appupdate.AppUpdateInfo info, Activity activity, com.google.android.play.core.appupdate.AppUpdateOptions appUpdateOptions) {
    // Success gives a task with result -1; rejection gives a failed task holding
    // InstallException(-6).
    if (tryStartUpdate(info, appUpdateOptions)) {
      return com.google.android.play.core.tasks.Tasks.forResult(-1);
    }
    return com.google.android.play.core.tasks.Tasks.forException(new com.google.android.play.core.install.InstallException(-6));
  }

  @Override
  public CompletedTask<Void> completeUpdate() {
    // A non-zero errorCode is checked before any state, so it takes precedence over the state
    // checks below.
    if (errorCode != 0) {
      return com.google.android.play.core.tasks.Tasks.forException(new com.google.android.play.core.install.InstallException(errorCode));
    }

    // Only state 11 succeeds, moving to 3. Calling again in state 3 gives -8, and any other state
    // gives -7.
    if (installState == 11) {
      installState = 3;
      installStarted = true;

      if (Integer.valueOf(0).equals(updateType)) {
        publishState();
      }
      return com.google.android.play.core.tasks.Tasks.forResult(null);
    }
    if (installState == 3) {
      return com.google.android.play.core.tasks.Tasks.forException(new com.google.android.play.core.install.InstallException(-8));
    }
    return com.google.android.play.core.tasks.Tasks.forException(new com.google.android.play.core.install.InstallException(-7));
  }

  @Override
  public CompletedTask<com.google.android.play.core.appupdate.AppUpdateInfo> getAppUpdateInfo() {
    if (errorCode != 0) {
      return com.google.android.play.core.tasks.Tasks.forException(new com.google.android.play.core.install.InstallException(errorCode));
    }

    // True only while a request is active and no install is in progress (computeInstallStatus is
    // 2); it controls whether any intents are made.
    boolean updateDownloaded = computeInstallStatus() == 2 && errorCode == 0;

    PendingIntent flexibleAllowedIntent = null;
    PendingIntent immediateAllowedIntent = null;
    PendingIntent flexibleAllowedPendingIntent = null;
    PendingIntent immediateAllowedPendingIntent = null;
    if (updateDownloaded) {
      // Allowing type 0 fills flexibleAllowedIntent and immediateAllowedPendingIntent; allowing
      // type 1 fills the other two. Every intent is an empty broadcast with request code 0.
      if (allowedUpdateTypes.contains(0)) {
        flexibleAllowedIntent =
            PendingIntent.getBroadcast(context, 0, new Intent(), pendingIntentFlags());

        immediateAllowedPendingIntent =
            PendingIntent.getBroadcast(context, 0, new Intent(), pendingIntentFlags());
      }

      if (allowedUpdateTypes.contains(1)) {
        immediateAllowedIntent =
            PendingIntent.getBroadcast(context, 0, new Intent(), pendingIntentFlags());

        flexibleAllowedPendingIntent =
            PendingIntent.getBroadcast(context, 0, new Intent(), pendingIntentFlags());
      }
    }

    // The result is built from the current fields. Two of the long values are fixed at 0, and
    // computeInstallStatus is evaluated again for the availability value.
    return com.google.android.play.core.tasks.Tasks.forResult(com.google.android.play.core.appupdate.AppUpdateInfo.create(
            context.getPackageName(),
            availableVersion,
            computeInstallStatus(),
            installState,
            stalenessDays,
            updatePriority,
            bytesDownloaded,
            totalBytesToDownload,
            0L,
            0L,
            updateDownloaded ? immediateAllowedIntent : null,
            updateDownloaded ? flexibleAllowedIntent : null,
            updateDownloaded ? flexibleAllowedPendingIntent : null,
            updateDownloaded ? immediateAllowedPendingIntent : null));
  }

  @Override
  public void registerListener(com.google.android.play.core.install.InstallStateUpdatedListener installStateUpdatedListener) {
    installStateManager.register(installStateUpdatedListener);
  }

  @Override
  public void unregisterListener(com.google.android.play.core.install.InstallStateUpdatedListener installStateUpdatedListener) {
    installStateManager.unregister(installStateUpdatedListener);
  }

  public void proceedToInstall() {
    // Only from state 1 or 2: the state moves to 11 and both byte counts go back to 0. A flexible
    // update publishes 11. An immediate one calls completeUpdate at once, which moves it on to 3
    // when errorCode is 0; the returned task is discarded.
    if (installState == 2 || installState == 1) {
      installState = 11;
      bytesDownloaded = 0L;
      totalBytesToDownload = 0L;

      if (Integer.valueOf(0).equals(updateType)) {
        publishState();
      } else if (Integer.valueOf(1).equals(updateType)) {
        completeUpdate();
      }
    }
  }

  public void completeInstall() {
    // Only from 3. The state is set to 4 first so flexible listeners receive it; the request and
    // progress fields are then reset, ending at 0. flexibleAllowed and allowedUpdateTypes are left
    // untouched.
    if (installState == 3) {
      installState = 4;
      requestActive = false;
      availableVersion = 0;
      stalenessDays = null;
      updatePriority = 0;
      bytesDownloaded = 0L;
      totalBytesToDownload = 0L;
      immediateAllowed = false;
      installStarted = false;
      if (Integer.valueOf(0).equals(updateType)) {
        publishState();
      }

      updateType = null;
      installState = 0;
    }
  }

  public void failInstall() {
    // Only from 3: publishes 5 to flexible listeners, then resets the type and flags and returns
    // to 0 with the request still active.
    if (installState == 3) {
      installState = 5;
      if (Integer.valueOf(0).equals(updateType)) {
        publishState();
      }

      updateType = null;
      installStarted = false;
      immediateAllowed = false;
      installState = 0;
    }
  }

  public void abortUpdate() {
    // Only from 1 or 2: publishes 5, then returns to 0. requestActive is kept, so getAppUpdateInfo
    // reports availability 2 again.
    if (!(installState == 1 || installState == 2)) {
      return;
    }

    installState = 5;
    if (Integer.valueOf(0).equals(updateType)) {
      publishState();
    }
    updateType = null;
    immediateAllowed = false;
    installState = 0;
  }

  public void rejectUpdate() {
    // Same as abortUpdate, except that the value published is 6.
    if (!(installState == 1 || installState == 2)) {
      return;
    }

    installState = 6;
    if (Integer.valueOf(0).equals(updateType)) {
      publishState();
    }
    updateType = null;
    immediateAllowed = false;
    installState = 0;
  }

  public void startDownload() {
    // Needs a successful start-flow call first. installState is not checked, so calling this twice
    // resets a state of 2 back to 1.
    if (!flexibleAllowed && !immediateAllowed) {
      return;
    }

    flexibleAllowed = false;
    installState = 1;
    if (Integer.valueOf(0).equals(updateType)) {
      publishState();
    }
  }

  public void markPendingDownload() {
    // Only from 1. The byte setters below take effect only after this has run.
    if (installState == 1) {
      installState = 2;
      if (Integer.valueOf(0).equals(updateType)) {
        publishState();
      }
    }
  }

  public void setBytesDownloaded(long bytesDownloaded) {
    // Accepted only in state 2 and only up to the current total. For example, with a total of 100
    // a value of 150 is ignored, and with the total still 0 every positive value is ignored, so
    // set the total first.
    if (installState != 2) {
      return;
    }
    if (bytesDownloaded > totalBytesToDownload) {
      return;
    }

    this.bytesDownloaded = bytesDownloaded;
    if (Integer.valueOf(0).equals(updateType)) {
      publishState();
    }
  }

  public void setTotalBytesToDownload(long totalBytesToDownload) {
    // Accepted only in state 2; it is not checked against bytesDownloaded.
    if (installState != 2) {
      return;
    }

    this.totalBytesToDownload = totalBytesToDownload;
    if (Integer.valueOf(0).equals(updateType)) {
      publishState();
    }
  }

  public void setErrorCode(@InstallErrorCode int errorCode) {
    // Has no guard, so it can be set in any state; a value of 0 clears the error.
    this.errorCode = errorCode;
  }

  public void setUpdatePriority(int updatePriority) {
    if (requestActive) {
      this.updatePriority = updatePriority;
    }
  }

  /**
   * Sets the staleness days; has no effect unless an update has been requested.
   */
  public void setStalenessDays(@Nullable Integer stalenessDays) {
    if (requestActive) {
      this.stalenessDays = stalenessDays;
    }
  }

  private void publishState() {
    // Sends listeners a snapshot of the current state, byte counts and errorCode.
    installStateManager.notifyListeners(
            com.google.android.play.core.install.InstallState.create(
            installState,
            bytesDownloaded,
            totalBytesToDownload,
            errorCode,
            context.getPackageName()));
  }

  public boolean isFlexibleAllowed() {
    return flexibleAllowed;
  }

  public boolean isImmediateAllowed() {
    return immediateAllowed;
  }

  public boolean isInstallStarted() {
    return installStarted;
  }

  @Nullable
  @AppUpdateType public Integer getUpdateType() {
    return updateType;
  }
}
