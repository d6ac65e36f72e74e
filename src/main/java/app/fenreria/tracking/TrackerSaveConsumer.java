/*
 * Rx consumer that hands every tracker array it receives to persistFailedTrackers along with its
 * manager, exactly as TrackerPersistConsumer does.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class TrackerSaveConsumer implements Consumer<String[]> {

    public final AdTrackersManager trackersManager;

    public TrackerSaveConsumer(AdTrackersManager owner) {
        this.trackersManager = owner;
    }

    @Override
    public void accept(String[] jsonStrings) {
        AdTrackersManager.persistFailedTrackers(trackersManager, jsonStrings);
    }
}
