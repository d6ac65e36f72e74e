/*
 * Callback that ReferrerManager calls when it has found a non-empty install referrer string.
 */
package app.referrer;

public interface ReferrerCallback {

    public void onReferrerReceived(String installReferrer);
}
