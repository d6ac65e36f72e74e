package com.google.android.play.core.appupdate;

import android.app.PendingIntent;

/** Stand-in for Play Core's AppUpdateInfo: an update type is allowed when its intent is there. */
public class AppUpdateInfo {
    public final String packageName;
    public final int availableVersionCode;
    public final int updateAvailability;
    public final int installStatus;
    private final PendingIntent immediateIntent;
    private final PendingIntent flexibleIntent;

    private AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability, int installStatus,
                PendingIntent immediateIntent, PendingIntent flexibleIntent) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.immediateIntent = immediateIntent;
        this.flexibleIntent = flexibleIntent;
    }

    public static AppUpdateInfo create(String packageName, int availableVersionCode, int updateAvailability, int installStatus,
                        Integer stalenessDays, int updatePriority, long bytesDownloaded, long totalBytesToDownload,
                        long additionalSpaceRequired, long assetPackStorageSize, PendingIntent immediateIntent,
                        PendingIntent flexibleIntent, PendingIntent immediateDestructiveIntent,
                        PendingIntent flexibleDestructiveIntent) {
        // Staleness, priority, download sizes and the destructive intents are dropped here; Play
        // Core's AppUpdateInfo keeps them.
        return new AppUpdateInfo(packageName, availableVersionCode, updateAvailability, installStatus, immediateIntent, flexibleIntent);
    }

    // the options' update type is allowed
    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        // Only the type is read here; Play Core also honours the options' asset pack deletion
        // flag.
        return isUpdateTypeAllowed(options.appUpdateType());
    }

    // the update type is allowed
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return (appUpdateType == 1 ? immediateIntent : flexibleIntent) != null;
    }
}
