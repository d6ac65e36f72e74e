/*
 * Rx source that, on subscribe, empties the manager's failed-tracker collection, emits one empty
 * array so downstream consumers see an empty list, then completes.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FailedTrackerClearer implements ObservableOnSubscribe<String[]> {

    public final AdTrackersManager trackersManager;

    public FailedTrackerClearer(AdTrackersManager owner) {
        this.trackersManager = owner;
    }

    @Override
    public void subscribe(ObservableEmitter<String[]> emitter) {
        trackersManager.failedTrackers.clear();
        emitter.onNext(new String[0]);
        emitter.onComplete();
    }
}
