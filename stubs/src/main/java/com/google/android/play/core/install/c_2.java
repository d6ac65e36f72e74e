package com.google.android.play.core.install;

/** Stand-in for Play Core's InstallStateUpdatedListener. */
public interface c_2 {
    void onStateUpdate(b_2 state);
}
