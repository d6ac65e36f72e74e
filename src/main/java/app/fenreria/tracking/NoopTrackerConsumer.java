package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import functions.ItemConsumer;

public class NoopTrackerConsumer implements ItemConsumer<String[]> {

    public NoopTrackerConsumer(AdTrackersManager owner) {
    }

    @Override
    public void accept(String[] jsonStrings) {

    }
}
