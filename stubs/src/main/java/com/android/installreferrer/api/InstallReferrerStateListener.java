package com.android.installreferrer.api;

/** Stand-in for the Install Referrer API's state listener. */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
