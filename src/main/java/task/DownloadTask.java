/*
 * Wraps a DownloadInfo with a cancelled flag that only ever goes from false to true.
 */
package task;

import app.download.Logger;
import entity.DownloadInfo;

/** A download under way. */
public class DownloadTask {
    public final DownloadInfo info;
    private boolean cancelled;

    public DownloadTask(DownloadInfo info) {
        this.info = info;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void notifyRemoved(DownloadInfo removed) {
        // Only logs the removed download's tag; a null removed throws NullPointerException.
        Logger.log(16, Logger.TAG, "removed " + removed.tag);
    }
}
