package com.google.android.play.core.appupdate;

import android.app.PendingIntent;

/** Stand-in for Play Core's AppUpdateInfo: an update type is allowed when its intent is there. */
public class a_2 {
    public final String packageName;
    public final int availableVersionCode;
    public final int updateAvailability;
    public final int installStatus;
    private final PendingIntent immediateIntent;
    private final PendingIntent flexibleIntent;

    private a_2(String packageName, int availableVersionCode, int updateAvailability, int installStatus,
                PendingIntent immediateIntent, PendingIntent flexibleIntent) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.immediateIntent = immediateIntent;
        this.flexibleIntent = flexibleIntent;
    }

    public static a_2 a(String packageName, int availableVersionCode, int updateAvailability, int installStatus,
                        Integer stalenessDays, int updatePriority, long bytesDownloaded, long totalBytesToDownload,
                        long additionalSpaceRequired, long assetPackStorageSize, PendingIntent immediateIntent,
                        PendingIntent flexibleIntent, PendingIntent immediateDestructiveIntent,
                        PendingIntent flexibleDestructiveIntent) {
        return new a_2(packageName, availableVersionCode, updateAvailability, installStatus, immediateIntent, flexibleIntent);
    }

    // the options' update type is allowed
    public boolean a(d_2 options) {
        return gl(options.Rw());
    }

    // the update type is allowed
    public boolean gl(int appUpdateType) {
        return (appUpdateType == 1 ? immediateIntent : flexibleIntent) != null;
    }
}
