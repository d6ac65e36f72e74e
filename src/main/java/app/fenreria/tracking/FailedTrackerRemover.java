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
        if (trackersManager.b.contains(trackerUrl)) {
            trackersManager.b.remove(trackerUrl);
            String msg = "removeReportFailedTacker: " + trackerUrl +
                    ", failed count: " + trackersManager.b.size();

            emitter.onNext((String[]) trackersManager.b.toArray(
                    new String[trackersManager.b.size()]));
        }

        emitter.onComplete();
    }
}
