/*
 * Rx source that removes one tracker URL from the manager's failed trackers on subscribe.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FailedTrackerRemover implements ObservableOnSubscribe<String[]> {

    public final String trackerUrl;
    public final AdTrackersManager trackersManager;

    public FailedTrackerRemover(AdTrackersManager owner, String tracker) {
        this.trackersManager = owner;
        this.trackerUrl = tracker;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> emitter) {
        // Emits the remaining trackers as an array only when the URL was present, so an absent URL
        // yields just completion and consumers are not called.
        if (trackersManager.failedTrackers.contains(trackerUrl)) {
            trackersManager.failedTrackers.remove(trackerUrl);
            emitter.onNext(trackersManager.failedTrackers.toArray(
                    new String[trackersManager.failedTrackers.size()]));
        }

        emitter.onComplete();
    }
}
