package com.google.android.play.core.appupdate;

/** Stand-in for Play Core's AppUpdateOptions: the update type (0 flexible, 1 immediate). */
public class AppUpdateOptions {
    private final int appUpdateType;

    private AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    // a builder of the type
    public static Builder newBuilder(int appUpdateType) {
        return new Builder(appUpdateType);
    }

    // the default options of the type
    public static AppUpdateOptions defaultOptions(int appUpdateType) {
        return new AppUpdateOptions(appUpdateType);
    }

    // the update type
    public int appUpdateType() {
        return appUpdateType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppUpdateOptions && ((AppUpdateOptions) other).appUpdateType == appUpdateType;
    }

    @Override
    public int hashCode() {
        return appUpdateType;
    }

    /**
     * Carries only the type; Play Core's builder also has setAllowAssetPackDeletion, absent here.
     */
    public static class Builder {
        private final int appUpdateType;

        Builder(int appUpdateType) {
            this.appUpdateType = appUpdateType;
        }

        // build
        public AppUpdateOptions build() {
            return new AppUpdateOptions(appUpdateType);
        }
    }
}
