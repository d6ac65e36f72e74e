package com.fenreria.sdk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fenreria.tracking.ErrorLogConsumer;
import app.fenreria.tracking.FailedTrackerClearer;
import app.fenreria.tracking.FailedTrackerFlushTask;
import app.fenreria.tracking.FailedTrackerRemover;
import app.fenreria.tracking.NoopTrackerConsumer;
import app.fenreria.tracking.TrackerCacheAdder;
import app.fenreria.tracking.TrackerPersistConsumer;
import com.fenreria.sdk.core.utils.PreferenceUtils;
import io.reactivex.Observable;

/**
 * Stand-in for the Fenreria ad SDK's ad tracker URLs: a cache of those sent and a persisted list of
 * those that failed, handled through the app's tracker classes on the caller's thread, as the lists are
 * not synchronised. No tracker is sent: there is no ad network here.
 */
public class AdTrackersManager {
    public final List<String> sentTrackers = new ArrayList<>();
    public final List<String> failedTrackers = new ArrayList<>();
    private final Context context;

    public AdTrackersManager(Context context) {
        this.context = context;
    }

    // persists the failed trackers
    public static void persistFailedTrackers(AdTrackersManager manager, String[] trackers) {
        PreferenceUtils.putString(manager.context, "failed_trackers", String.join("\n", Arrays.asList(trackers)));
    }

    public void track(String trackerUrl) {
        Observable.create(new TrackerCacheAdder(this, trackerUrl)).subscribe(value -> {
        });
    }

    public void removeFailed(String trackerUrl) {
        Observable.create(new FailedTrackerRemover(this, trackerUrl)).subscribe(new TrackerPersistConsumer(this));
    }

    public void clearFailed() {
        Observable.create(new FailedTrackerClearer(this)).subscribe(new NoopTrackerConsumer(this));
    }

    public void flush() {
        new FailedTrackerFlushTask(this).run();
    }

    public void reportFailedTrackers() {
        new ErrorLogConsumer(this).accept(new IllegalStateException("no ad network to report " + failedTrackers.size() + " trackers to"));
    }
}
