package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import functions.ItemConsumer;

public class ErrorLogConsumer implements ItemConsumer {

    public ErrorLogConsumer(AdTrackersManager owner) {
    }

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
    }
}
