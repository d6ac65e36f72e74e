package com.google.android.play.core.install;

/** Stand-in for Play Core's InstallState. */
public class b_2 {
    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    private b_2(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        this.packageName = packageName;
    }

    public static b_2 a(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        return new b_2(installStatus, bytesDownloaded, totalBytesToDownload, installErrorCode, packageName);
    }
}
