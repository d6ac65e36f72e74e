package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import reactive.Emitter;
import reactive.StreamSource;

public class FailedTrackerClearer implements StreamSource<String[]> {

    public final AdTrackersManager trackersManager;

    public FailedTrackerClearer(AdTrackersManager owner) {
        this.trackersManager = owner;
    }

    @Override
    public void subscribe(Emitter<String[]> emitter) {
        trackersManager.b.clear();
        emitter.onNext(new String[0]);
        emitter.onComplete();
    }
}
