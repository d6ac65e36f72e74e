package com.google.android.play.core.appupdate;

/** Stand-in for Play Core's AppUpdateOptions: the update type (0 flexible, 1 immediate). */
public class d_2 {
    private final int appUpdateType;

    private d_2(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    // a builder of the type
    public static Builder gm(int appUpdateType) {
        return new Builder(appUpdateType);
    }

    // the default options of the type
    public static d_2 gn(int appUpdateType) {
        return new d_2(appUpdateType);
    }

    // the update type
    public int Rw() {
        return appUpdateType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof d_2 && ((d_2) other).appUpdateType == appUpdateType;
    }

    @Override
    public int hashCode() {
        return appUpdateType;
    }

    public static class Builder {
        private final int appUpdateType;

        Builder(int appUpdateType) {
            this.appUpdateType = appUpdateType;
        }

        // build
        public d_2 Ry() {
            return new d_2(appUpdateType);
        }
    }
}
