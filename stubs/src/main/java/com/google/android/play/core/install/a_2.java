package com.google.android.play.core.install;

/** Stand-in for Play Core's InstallException: an install error code. */
public class a_2 extends Exception {
    public final int errorCode;

    public a_2(int errorCode) {
        super("Install error " + errorCode);
        this.errorCode = errorCode;
    }
}
