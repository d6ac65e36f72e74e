package app.update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.android.play.core.appupdate.b_2;
import com.google.android.play.core.appupdate.g_2;
import com.google.android.play.core.tasks.e_2;

import model.AvailabilityState;
import model.ErrorCode;
import model.InstallStage;
import model.UpdateType;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManagerImpl implements b_2 {

  private final List<Integer> allowedUpdateTypes = new ArrayList<>();
  private final g_2 installStateManager;
  private final Context context;
  @InstallStage private int installState = 0;
  @ErrorCode private int errorCode = 0;
  private boolean requestActive = false;
  private int availableVersion = 0;
  @Nullable
  private Integer stalenessDays = null;
  private int updatePriority = 0;
  // In-App Update info:
  private long bytesDownloaded = 0L;
  private long totalBytesToDownload = 0L;
  private boolean flexibleAllowed = false;
  private boolean immediateAllowed = false;
  private boolean installStarted = false;
  @Nullable
  @UpdateType private Integer updateType;

  public AppUpdateManagerImpl(Context context) {
    this.installStateManager = new g_2(context);
    this.context = context;
  }

  private static int pendingIntentFlags() {
    if (Build.VERSION.SDK_INT >= 23) {
      return PendingIntent.FLAG_IMMUTABLE;
    }
    return 0;
  }

  @AvailabilityState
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
  public void requestUpdateOfType(int newAvailableVersion, @UpdateType int updateType) {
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
    if (!flexibleAllowed && !immediateAllowed) {
      return;
    }

    flexibleAllowed = false;
    immediateAllowed = false;
    updateType = null;
    installState = 0;
  }

  @Override
  public boolean a(com.google.android.play.core.appupdate.a_2 info, @UpdateType int type, com.google.android.play.core.common.a_2 activityResultLauncher, int requestCode) {
    com.google.android.play.core.appupdate.d_2 appUpdateOptions = com.google.android.play.core.appupdate.d_2.gm(type).Ry();

    return tryStartUpdate(info, appUpdateOptions);
  }

  @Override
  public boolean a(com.google.android.play.core.appupdate.a_2 info, @UpdateType int type, Activity activity, int requestCode) {
    com.google.android.play.core.appupdate.d_2 appUpdateOptions = com.google.android.play.core.appupdate.d_2.gm(type).Ry();
    return tryStartUpdate(info, appUpdateOptions);
  }

  @Override
  public final boolean a(com.google.android.play.core.appupdate.a_2 info, Activity activity, com.google.android.play.core.appupdate.d_2 appUpdateOptions, int requestCode) {
    return tryStartUpdate(info, appUpdateOptions);
  }

  @Override
  public final boolean a(com.google.android.play.core.appupdate.a_2 info, com.google.android.play.core.common.a_2 activityResultLauncher, com.google.android.play.core.appupdate.d_2 appUpdateOptions, int requestCode) {
    return tryStartUpdate(info, appUpdateOptions);
  }

  private boolean tryStartUpdate(com.google.android.play.core.appupdate.a_2 info, com.google.android.play.core.appupdate.d_2 appUpdateOptions) {
    if (!info.a(appUpdateOptions)
        && (!com.google.android.play.core.appupdate.d_2.gn(appUpdateOptions.Rw())
            .equals(appUpdateOptions)
            || !info.gl(appUpdateOptions.Rw()))) {
      return false;
    }
    if (appUpdateOptions.Rw()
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
  public final e_2<Integer> a(com.google.android.play.core.appupdate.a_2 info, Activity activity, com.google.android.play.core.appupdate.d_2 appUpdateOptions) {
    if (tryStartUpdate(info, appUpdateOptions)) {
      return com.google.android.play.core.tasks.g_2.ax(-1);
    }
    return com.google.android.play.core.tasks.g_2.o(new com.google.android.play.core.install.a_2(-6));
  }

  @Override
  public e_2<Void> Ru() {
    if (errorCode != 0) {
      return com.google.android.play.core.tasks.g_2.o(new com.google.android.play.core.install.a_2(errorCode));
    }

    if (installState == 11) {
      installState = 3;
      installStarted = true;

      if (Integer.valueOf(0).equals(updateType)) {
        publishState();
      }
      return com.google.android.play.core.tasks.g_2.ax(null);
    }
    if (installState == 3) {
      return com.google.android.play.core.tasks.g_2.o(new com.google.android.play.core.install.a_2(-8));
    }
    return com.google.android.play.core.tasks.g_2.o(new com.google.android.play.core.install.a_2(-7));
  }

  @Override
  public e_2<com.google.android.play.core.appupdate.a_2> Rv() {
    if (errorCode != 0) {
      return com.google.android.play.core.tasks.g_2.o(new com.google.android.play.core.install.a_2(errorCode));
    }

    boolean updateDownloaded = computeInstallStatus() == 2 && errorCode == 0;

    PendingIntent flexibleAllowedIntent = null;
    PendingIntent immediateAllowedIntent = null;
    PendingIntent flexibleAllowedPendingIntent = null;
    PendingIntent immediateAllowedPendingIntent = null;
    if (updateDownloaded) {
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

    return com.google.android.play.core.tasks.g_2.ax(com.google.android.play.core.appupdate.a_2.a(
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
  public void a(com.google.android.play.core.install.c_2 installStateUpdatedListener) {
    installStateManager.c(installStateUpdatedListener);
  }

  @Override
  public void b(com.google.android.play.core.install.c_2 installStateUpdatedListener) {
    installStateManager.d(installStateUpdatedListener);
  }

  public void proceedToInstall() {
    if (installState == 2 || installState == 1) {
      installState = 11;
      bytesDownloaded = 0L;
      totalBytesToDownload = 0L;

      if (Integer.valueOf(0).equals(updateType)) {
        publishState();
      } else if (Integer.valueOf(1).equals(updateType)) {
        Ru();
      }
    }
  }

  public void completeInstall() {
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
    if (installState == 1) {
      installState = 2;
      if (Integer.valueOf(0).equals(updateType)) {
        publishState();
      }
    }
  }

  public void setBytesDownloaded(long bytesDownloaded) {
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
    if (installState != 2) {
      return;
    }

    this.totalBytesToDownload = totalBytesToDownload;
    if (Integer.valueOf(0).equals(updateType)) {
      publishState();
    }
  }

  public void setErrorCode(@ErrorCode int errorCode) {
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
    installStateManager.zzi(
            com.google.android.play.core.install.b_2.a(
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
  @UpdateType public Integer getUpdateType() {
    return updateType;
  }
}
