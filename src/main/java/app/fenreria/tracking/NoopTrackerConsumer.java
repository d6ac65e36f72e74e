/*
 * Rx consumer of tracker string arrays that ignores both the manager passed in and every array it
 * receives.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class NoopTrackerConsumer implements Consumer<String[]> {

    public NoopTrackerConsumer(AdTrackersManager owner) {
    }

    @Override
    public void accept(String[] jsonStrings) {

    }
}
