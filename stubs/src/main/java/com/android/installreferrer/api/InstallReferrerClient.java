package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Install Referrer API: there is no store here. It answers with the referrer that a test
 * has set with {@link #setTestReferrer}, and that the feature is not supported when none is set.
 */
public class InstallReferrerClient {

    public static class InstallReferrerResponse {
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int OK = 0;
    }

    private static ReferrerDetails testReferrer;

    /** For tests only: the referrer the next connections answer with. */
    public static void setTestReferrer(ReferrerDetails details) {
        testReferrer = details;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        int response = testReferrer == null ? InstallReferrerResponse.FEATURE_NOT_SUPPORTED : InstallReferrerResponse.OK;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(response));
    }

    /**
     * Answers even before setup finishes or after endConnection, unlike the library, which throws
     * while not connected.
     */
    public ReferrerDetails getInstallReferrer() {
        return testReferrer;
    }

    public void endConnection() {
    }
}
