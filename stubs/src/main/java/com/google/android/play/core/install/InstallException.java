package com.google.android.play.core.install;

/** Stand-in for Play Core's InstallException: an install error code. */
public class InstallException extends Exception {
    /**
     * A public field here; Play Core offers getErrorCode() instead.
     */
    public final int errorCode;

    public InstallException(int errorCode) {
        super("Install error " + errorCode);
        this.errorCode = errorCode;
    }
}
