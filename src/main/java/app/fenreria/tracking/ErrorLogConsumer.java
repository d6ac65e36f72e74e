/*
 * Rx consumer whose constructor ignores the manager passed in and whose accept discards every
 * value.
 */
package app.fenreria.tracking;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class ErrorLogConsumer implements Consumer {

    public ErrorLogConsumer(AdTrackersManager owner) {
    }

    @Override
    public void accept(Object o) {
    }
}
