/*
 * Static front end that routes analytics calls to one shared EventTracker2 instance, with side
 * reports to MobclickAgent and to the Attribution helper. init must run first: it hands the
 * application to AppGlobals, records a start time, registers a session listener that reports
 * sessions and heartbeats, picks OnlineTracker or EventQueue by tracker type and sends start-up
 * events. The log methods check that the tracker exists, some drop events with empty names, then
 * wrap the payload in an Event subclass and pass it through dispatchEventWithFlag to
 * tracker.addEvent with a path and a firstRequest flag. Login and account binding save identity
 * values on the AppGlobals handler and then ask the tracker to flush.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import events.CountEvent;
import events.Event;
import events.FilteredEvent;
import events.JsonEvent;
import events.MapEvent;
import events.PairEvent;
import events.RichEvent;
import events.StringEvent;
import app.filter.NameFilter;
import session.SessionListener;
import session.SessionTracker;

/**
 * All members are static and the tracker field is the only state the entry points share, so every
 * caller in the process feeds the same tracker.
 */
public class EventTracker {

    /**
     * Log tag shared by every Log and AppLog call in this class, built once when the class loads.
     */
    private static String TAG = strings.StringDecoder.decode(new byte[]{}, "");
    /**
     * Set by init only while it is still null; every send path returns early while it is null, so
     * events logged before init are dropped here rather than buffered.
     */
    private static EventTracker2 tracker;

    // Forwards the event name to the AppsFlyer helper; failures are only printed
    private static void trackEvent(String event) {
        // Called after dispatch by logCount for every non-empty name, and by logStringWithFlag
        // only for names with a fixed suffix.
        try {
            com.appsflyer.Attribution.trackEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init() {}

    /**
     * Delegates with a fixed tracker type string, so on this path the choice between OnlineTracker
     * and EventQueue is settled by that constant, not by the caller.
     */
    public static void init(Application application) {
        init(application, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * AppGlobals.init runs on every call, but the setup below runs only while tracker is null;
     * repeat calls after a tracker exists change nothing else, while a call after a failed tracker
     * creation repeats the whole setup.
     */
    public static void init(Application application, final String trackerType) {
        com.appsflyer.AppGlobals.init(application);

        if (tracker == null) {
            Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));

            // Saves the current wall-clock time in milliseconds since the epoch under a fixed key
            // each time setup actually runs.
            AppUtils.saveLong(com.appsflyer.AppGlobals.getContext(), strings.StringDecoder.decode(new byte[]{}, ""),
                    System.currentTimeMillis());

            try {
                // The session listener is registered before the tracker is created, so its
                // callbacks must cope with a null tracker; an exception here is swallowed and
                // setup goes on to create the tracker.
                SessionTracker sessionTracker = new SessionTracker();
                sessionTracker.init(application, new SessionListener() {
                    @Override
                    public void reportSession(String sessionId, long sessionStart, long duration) {
                        try {
                            // Reports the session length as the event value; the long duration is
                            // narrowed to int, so a value above Integer.MAX_VALUE keeps only its
                            // low 32 bits.
                            MobclickAgent.onEventValue(com.appsflyer.AppGlobals.getContext(),
                                    strings.StringDecoder.decode(new byte[]{}, ""),
                                    new HashMap<String, String>(), (int) duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void reportHeartbeat(String sessionId, long sessionStart, long lastHeartbeat, long duration) {
                        // Three separate try blocks follow, so a failure in the value event, the
                        // plain event or the map event does not stop the others; the second and
                        // third swallow errors without printing.
                        try {
                            MobclickAgent.onEventValue(com.appsflyer.AppGlobals.getContext(),
                                    strings.StringDecoder.decode(new byte[]{}, ""),
                                    new HashMap<String, String>(), (int) duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            MobclickAgent.onEvent(com.appsflyer.AppGlobals.getContext(),
                                    strings.StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) {
                        }

                        try {
                            // Packs session id, start, last heartbeat and duration in seconds into
                            // one JSONObject stored under a single key; a duration of 90500
                            // becomes 90.5.
                            Map<String, Object> segmentation = new HashMap<String, Object>();
                            JSONObject data = new JSONObject();
                            data.put(strings.StringDecoder.decode(new byte[]{}, ""), sessionId);
                            data.put(strings.StringDecoder.decode(new byte[]{}, ""), sessionStart);
                            data.put(strings.StringDecoder.decode(new byte[]{}, ""), lastHeartbeat);
                            data.put(strings.StringDecoder.decode(new byte[]{}, ""), ((double) duration / 1000.0));
                            segmentation.put(strings.StringDecoder.decode(new byte[]{}, ""), data);
                            // Sent with firstRequest true and no name check; if the tracker is
                            // still null, sendMapEvent only logs and returns.
                            sendMapEvent(strings.StringDecoder.decode(new byte[]{}, ""),
                                    segmentation, true, false);
                            Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                                    + (double) duration / 1000.0);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void reportPageView(String sessionId, long sessionStart, String page, long pageStart,
                                               long duration) {
                    }

                    @Override
                    public void onSessionStart() {
                        // Restarts the tracker's timer when a new session begins; the null check
                        // covers sessions that start before the tracker field is assigned below.
                        if (tracker != null) {
                            tracker.restartTimer();
                        }
                    }

                    @Override
                    public void onPageEnded() {
                        // Routes page end to onPause, which logs and passes the pause to the
                        // tracker when one exists.
                        onPause();
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                });
            } catch (Exception e) {
            }

            try {
                // TextUtils.equals accepts a null trackerType; only a match with the fixed type
                // string picks OnlineTracker and any other value picks EventQueue. A constructor
                // failure is swallowed and leaves tracker null, so every log method stays inert.
                if (TextUtils.equals(trackerType, strings.StringDecoder.decode(new byte[]{}, ""))) {
                    tracker = new OnlineTracker();
                    Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + trackerType);
                } else {
                    tracker = new EventQueue();
                    Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + trackerType);
                }
            } catch (Exception e) {
            }

            try {
                // Double-brace map: an anonymous HashMap subclass filled with two fixed key/value
                // pairs while it is constructed.
                Map<String, Object> segmentation = new HashMap<String, Object>() {
                    {
                        put(strings.StringDecoder.decode(new byte[]{}, ""),
                                strings.StringDecoder.decode(new byte[]{}, ""));
                        put(strings.StringDecoder.decode(new byte[]{}, ""),
                                strings.StringDecoder.decode(new byte[]{}, ""));
                    }
                };

                // Start-up map event sent with firstRequest false and checkName false, so
                // NameFilter never sees it.
                sendMapEvent(strings.StringDecoder.decode(new byte[]{}, ""), segmentation, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Second start-up event with a null segment map, firstRequest true and no name check;
            // it sits outside any try block, so an exception thrown while dispatching it reaches
            // the caller of init.
            sendMapEvent(strings.StringDecoder.decode(new byte[]{}, ""),
                    null, true, false);

            try {
                // A MobclickAgent event is also fired each time setup runs, independent of the
                // tracker.
                MobclickAgent.onEvent(com.appsflyer.AppGlobals.getContext(),
                        strings.StringDecoder.decode(new byte[]{}, ""));
                Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setLogDebug(boolean debug) {}

    /**
     * Forwards to the tracker when one exists; without a tracker it returns quietly, while onPause
     * logs an error in that case.
     */
    private static void onResume() {
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));

        if (tracker == null) {
            return;
        }
        tracker.onResume();
    }

    private static void onPause() {
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));

        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        tracker.onPause();
    }

    public static void logValueEvent(String event, String step, String value, String label,
                                     String ver, double sum) {
        // Passes null for all four extension fields and relies on logDetailedEvent for the tracker
        // check.
        logDetailedEvent(event, step, value, label, ver, sum, null, null, null, null);
    }

    public static void logFloatEvent(String event, String step, String value, String label,
                                     String ver, float sum) {
        // The float sum widens to double when passed on, so 1.1f arrives as about
        // 1.100000023841858 rather than 1.1.
        logDetailedEvent(event, step, value, label, ver, sum, null, null, null, null);
    }

    public static void logDetailedEvent(String event, String step, String value, String label,
                                        String ver, double sum, String ext, String ext2, String ext3, String ext4) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                + event
                + strings.StringDecoder.decode(new byte[]{}, "")
                + step
                + strings.StringDecoder.decode(new byte[]{}, "")
                + ver
                + strings.StringDecoder.decode(new byte[]{}, "")
                + sum);
        // dispatchEvent fixes firstRequest to true, so rich events cannot be sent with the flag
        // off; no empty-name check is done here, unlike logCount.
        dispatchEvent(
                strings.StringDecoder.decode(new byte[]{}, ""),
                new RichEvent(event, step, value, label, ver, sum, ext, ext2, ext3, ext4));
    }

    /**
     * Same flow as logDetailedEvent with six extension fields; of those, the log line shows only
     * ext and ext5.
     */
    public static void logFullEvent(String event, String step, String value, String label,
                                    String ver, double sum, String ext, String ext2, String ext3,
                                    String ext4, String ext5, String ext6) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                + event
                + strings.StringDecoder.decode(new byte[]{}, "")
                + step
                + strings.StringDecoder.decode(new byte[]{}, "")
                + ver
                + strings.StringDecoder.decode(new byte[]{}, "")
                + sum
                + strings.StringDecoder.decode(new byte[]{}, "")
                + ext
                + strings.StringDecoder.decode(new byte[]{}, "")
                + ext5);
        dispatchEvent(
                strings.StringDecoder.decode(new byte[]{}, ""),
                new RichEvent(event, step, value, label, ver, sum, ext, ext2, ext3, ext4, ext5,
                        ext6));
    }

    public static void logCountEvent(String event, int count) {
        // Delegates with firstRequest false.
        logCount(event, count, false);
    }

    public static void logCount(String event, int count, boolean firstRequest) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                + event);
        // The tracker check and the log line come before this check, so an empty name is logged
        // and then dropped without reaching the tracker or the Attribution helper.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        dispatchEventWithFlag(
                strings.StringDecoder.decode(new byte[]{}, ""),
                new CountEvent(event, count), firstRequest);
        // Runs after the dispatch for every count event with a non-empty name.
        trackEvent(event);
    }

    /**
     * log the string event
     */
    public static void logString(String event, String value) {
        logStringWithFlag(event, value, false);
    }

    public static void logStringWithFlag(String event, String value, boolean firstRequest) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                + event);
        if (TextUtils.isEmpty(event)) {
            return;
        }

        dispatchEventWithFlag(
                strings.StringDecoder.decode(new byte[]{}, ""),
                new StringEvent(event, value), firstRequest);
        // Only names ending with a fixed suffix are also forwarded to the Attribution helper; all
        // others go to the tracker alone.
        if (event.endsWith(strings.StringDecoder.decode(new byte[]{}, ""))) {
            trackEvent(event);
        }
    }

    public static void logMapEvent(String event, Map<String, Object> seg) {
        logMapEventWithFlag(event, seg, false);
    }

    public static void logMapEventWithFlag(final String event, final Map<String, Object> seg,
                                           final boolean firstRequest) {
        // Public map logging always passes checkName true, while the session and start-up calls
        // inside init pass false and skip the filter.
        sendMapEvent(event, seg, firstRequest, true);
    }

    /**
     * report the map event; when checkName is set, the name filter must accept it first
     */
    public static void sendMapEvent(final String event, final Map<String, Object> segments,
                                    final boolean firstRequest, final boolean checkName) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(event)) {
            return;
        }

        if (checkName) {
            // validateParams sees both the name and the segment map; a rejected event is logged
            // with its name and never dispatched.
            if (!NameFilter.getInstance().validateParams(event, segments)) {
                Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                        + event);
                return;
            }
        }
        dispatchEventWithFlag(
                strings.StringDecoder.decode(new byte[]{}, ""),
                new MapEvent(event, segments), firstRequest);
    }

    public static void logJsonEvent(String event, JSONObject segments) {
        // Delegates with firstRequest false.
        sendJsonEvent(event, segments, false);
    }

    /**
     * report the JSON event
     *
     * @param event    event key
     * @param segments the custom segment values
     */
    public static void sendJsonEvent(final String event, final JSONObject segments,
                                     final boolean firstRequest) {
        // Unlike sendMapEvent, no empty-name check and no name filter apply here; the JSONObject
        // is wrapped as given.
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        dispatchEventWithFlag(
                strings.StringDecoder.decode(new byte[]{}, ""),
                new JsonEvent(event, segments), firstRequest);
    }

    public static void logFilteredEvent(String event, String segments) {
        // Delegates with firstRequest false.
        sendFilteredEvent(event, segments, false);
    }

    public static void sendFilteredEvent(final String event, final String segments,
                                         final boolean firstRequest) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // accepts checks the raw segment string before it is wrapped, the string-based counterpart
        // of validateParams used for maps.
        if (!NameFilter.getInstance().accepts(event, segments)) {
            Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                    + event);
            return;
        }
        dispatchEventWithFlag(
                strings.StringDecoder.decode(new byte[]{}, ""),
                new FilteredEvent(event, segments), firstRequest);
    }

    /**
     * report the event, which value is json string
     */
    public static void logJsonStringEvent(String event, String segments) {
        sendJsonStringEvent(event, segments, false);
    }

    public static void sendJsonStringEvent(String event, String segments, boolean firstRequest) {
        // Checks the tracker, parses segments into a JSONObject and hands it to sendJsonEvent,
        // which checks the tracker again; malformed JSON is printed and the event dropped.
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        try {
            JSONObject segmentation = new JSONObject(segments);
            sendJsonEvent(event, segmentation, firstRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logPairEvent(String event, String segments) {
        // Has no flag variant: pair events always go out with firstRequest true.
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                + event);
        if (TextUtils.isEmpty(event)) {
            return;
        }

        dispatchEventWithFlag(
                strings.StringDecoder.decode(new byte[]{}, ""),
                new PairEvent(event, segments), true);
    }

    private static void dispatchEvent(String path, Event event) {
        // Fixes firstRequest to true; used only by logDetailedEvent and logFullEvent.
        dispatchEventWithFlag(path, event, true);
    }

    private static void dispatchEventWithFlag(String path, Event event, boolean firstRequest) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // The single place where events reach the tracker; each caller supplies a fixed path
        // string for its event kind and its firstRequest flag unchanged.
        tracker.addEvent(path, event, firstRequest);
    }

    public static void flush() {
        // Returns without logging when no tracker exists, so a flush before init is silent.
        if (tracker == null) {
            return;
        }

        tracker.resetAndFlush();
    }

    /**
     * Stores the user id and host, then asks the tracker to flush.
     *
     * @param uid  the user id
     * @param host the host
     */
    public static void onLoginSuccess(final String uid, final String host) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Both values are checked on the calling thread before posting, which also guarantees host
        // has at least one character when charAt reads its last one below.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(host)) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        // Saving and flushing run later on the AppGlobals handler, so this method returns before
        // anything is saved, and run uses the tracker present when it executes.
        com.appsflyer.AppGlobals.getHandler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        com.appsflyer.AppLog.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                                + uid
                                + strings.StringDecoder.decode(new byte[]{}, "")
                                + host);
                        // remove last char if the host is end with '/'
                        String tempHost = host;
                        // Only one trailing slash is removed: "h//" becomes "h/".
                        if (tempHost.charAt(tempHost.length() - 1) == '/') {
                            tempHost = host.substring(0, tempHost.length() - 1);
                        }

                        AppUtils.saveString(com.appsflyer.AppGlobals.getContext(),
                                strings.StringDecoder.decode(new byte[]{}, ""), tempHost);

                        // A second host is derived by a fixed substring replacement; the trimmed
                        // host and the derived one are saved under different keys.
                        String sfmHost = tempHost.replace(strings.StringDecoder.decode(new byte[]{}, ""),
                                strings.StringDecoder.decode(new byte[]{}, ""));

                        com.appsflyer.AppLog.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + sfmHost);

                        AppUtils.saveString(com.appsflyer.AppGlobals.getContext(),
                                strings.StringDecoder.decode(new byte[]{}, ""), uid);
                        AppUtils
                                .saveString(com.appsflyer.AppGlobals.getContext(),
                                        strings.StringDecoder.decode(new byte[]{}, ""),
                                        sfmHost);
                        // requestFlush comes after the saves, so the flush is asked for only once
                        // uid and both hosts are written.
                        tracker.requestFlush();
                    }
                });
    }

    /**
     * Stores the user id, token and host, then asks the tracker to flush.
     *
     * @param uid   the user id
     * @param token the token
     * @param host  the host
     */
    public static void onAccountBound(final long uid, final String token, final String host) {
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // uid must be positive and token and host non-empty; the host check again keeps the charAt
        // call below within range.
        if (uid <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(host)) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        com.appsflyer.AppGlobals.getHandler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        com.appsflyer.AppLog.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                                + uid
                                + strings.StringDecoder.decode(new byte[]{}, "")
                                + strings.StringDecoder.decode(new byte[]{}, "")
                                + host);
                        String tempHost = host;
                        // remove last char if the host is end with '/'
                        if (tempHost.charAt(tempHost.length() - 1) == '/') {
                            tempHost = tempHost.substring(0, tempHost.length() - 1);
                        }
                        // A fixed substring is removed first and another replaced second, so the
                        // replacement acts on the already stripped host; only this final form is
                        // saved.
                        tempHost = tempHost.replace(strings.StringDecoder.decode(new byte[]{}, ""), "");
                        tempHost = tempHost.replace(strings.StringDecoder.decode(new byte[]{}, ""),
                                strings.StringDecoder.decode(new byte[]{}, ""));

                        com.appsflyer.AppLog.v(TAG, strings.StringDecoder.decode(new byte[]{}, "") + tempHost);
                        AppUtils.saveString(com.appsflyer.AppGlobals.getContext(),
                                strings.StringDecoder.decode(new byte[]{}, ""), tempHost);
                        // uid is saved twice under separate keys, as a long and as its decimal
                        // string, for example 42 and "42".
                        AppUtils
                                .saveLong(com.appsflyer.AppGlobals.getContext(),
                                        strings.StringDecoder.decode(new byte[]{}, ""),
                                        uid);
                        AppUtils
                                .saveString(com.appsflyer.AppGlobals.getContext(),
                                        strings.StringDecoder.decode(new byte[]{}, ""),
                                        uid + "");
                        AppUtils
                                .saveString(com.appsflyer.AppGlobals.getContext(),
                                        strings.StringDecoder.decode(new byte[]{}, ""),
                                        token);
                        // The flush is requested only after host, uid and token are saved.
                        tracker.requestFlush();
                    }
                });
    }

    /**
     * Passes the enabled flag on to the tracker.
     */
    public static void setEnabled(boolean enable) {
        // Logs the requested state before the null check, so a request made before init still
        // shows in the log even though it has no effect.
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{}, "")
                + enable);
        if (tracker == null) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        tracker.setEnabled(enable);
    }
}
