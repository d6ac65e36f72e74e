/*
 * Rx source that appends a tracker URL to the manager's sent-tracker list on subscribe.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class TrackerCacheAdder implements ObservableOnSubscribe<Void> {

    public final String trackerUrl;
    public final AdTrackersManager trackersManager;

    public TrackerCacheAdder(AdTrackersManager owner, String trackerUrl) {
        this.trackersManager = owner;
        this.trackerUrl = trackerUrl;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) {
        trackersManager.sentTrackers.add(trackerUrl);
        long size = trackersManager.sentTrackers.size();
        // Above 200 entries, removes from index 0 until two remain; adding the 201st entry thus
        // drops 199 of them.
        if (size > 200) {
            while (trackersManager.sentTrackers.size() > 2) {
                trackersManager.sentTrackers.remove(0);
            }
        }
    }
}
