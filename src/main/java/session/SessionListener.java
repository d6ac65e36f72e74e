/*
 * Callback contract through which session tracking reports session, page-view and heartbeat
 * durations with their session id and start, and receives session-start, page-end and activity
 * pause/resume notices.
 */
package session;

import android.app.Activity;

public interface SessionListener {
    void reportSession(String sessionId, long sessionStart, long duration);
    void reportPageView(String sessionId, long sessionStart, String page, long pageStart, long duration);
    void reportHeartbeat(String sessionId, long sessionStart, long lastHeartbeat, long duration);
    void onSessionStart();
    void onPageEnded();
    void onActivityPaused(Activity activity);
    void onActivityResumed(Activity activity);
}
