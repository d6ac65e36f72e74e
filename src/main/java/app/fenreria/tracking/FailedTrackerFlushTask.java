/*
 * Rx action that asks the manager to report failed trackers only when its failed-tracker
 * collection is non-empty; an empty one triggers nothing.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Action;

public class FailedTrackerFlushTask implements Action {

    public final AdTrackersManager trackersManager;

    public FailedTrackerFlushTask(AdTrackersManager owner) {
        this.trackersManager = owner;
    }

    @Override
    public void run() {
        if (trackersManager.failedTrackers.size() > 0) {
            trackersManager.reportFailedTrackers();
        }
    }
}
