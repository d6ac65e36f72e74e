package com.google.android.play.core.install;

/** Stand-in for Play Core's InstallState. */
public class InstallState {
    /**
     * Public fields here; Play Core reads these through methods such as installStatus().
     */
    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    private InstallState(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        this.packageName = packageName;
    }

    public static InstallState create(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        return new InstallState(installStatus, bytesDownloaded, totalBytesToDownload, installErrorCode, packageName);
    }
}
