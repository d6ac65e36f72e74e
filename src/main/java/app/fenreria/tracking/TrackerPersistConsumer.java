/*
 * Rx consumer that passes each received tracker array, with its manager, to
 * AdTrackersManager.persistFailedTrackers.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class TrackerPersistConsumer implements Consumer<String[]> {

    public final AdTrackersManager trackersManager;

    public TrackerPersistConsumer(AdTrackersManager owner) {
        this.trackersManager = owner;
    }

    @Override
    public void accept(String[] jsonStrings) {
        AdTrackersManager.persistFailedTrackers(trackersManager, jsonStrings);
    }
}
