/*
 * Immutable pair of a task and its download row; both fields are final and either may be null.
 */
package task;

import entity.DownloadInfo;

/** A download task and its row, removed. */
public class DeleteTaskEvent {
    public final DownloadTask task;
    public final DownloadInfo info;

    public DeleteTaskEvent(DownloadTask task, DownloadInfo info) {
        this.task = task;
        this.info = info;
    }
}
