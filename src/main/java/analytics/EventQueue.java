/*
 * Buffers analytics events in memory and uploads them in batches from a dedicated worker thread.
 * addEvent appends records and requests a flush on every tenth add or when forced, and a
 * sixty-second timer on the shared app handler also requests flushes. The worker's flushQueue
 * sends nothing until the network is up, both stored identity values are present and fetchConfig
 * has supplied the starting sequence number. It then drains the list, numbers new records upward
 * from maxAckedId and posts them. A failed batch goes back to the head of the list with its
 * numbering cleared, and events the server rejects are requeued at most once.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import events.Event;
import app.http.HttpUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import strings.StringDecoder;

public class EventQueue implements EventTracker2 {
    /**
     * Log tag, assigned once in the static initializer below.
     */
    private static String TAG;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Shared by caller threads and the worker, and every access is under this list's own monitor.
     * Failed or rejected records are reinserted at index 0 so they go out before newer events.
     */
    private final List<EventRecord> pendingEvents = new LinkedList();
    /**
     * While false, flushQueue returns without draining, so events keep piling up until
     * setEnabled(true).
     */
    private boolean enabled = true;
    private final Map<String, List<EventRecord>> eventsByKey = new HashMap();
    /**
     * Counts adds since the last threshold flush, not the list size. It resets to 0 at ten or on a
     * forced flush.
     */
    private int pendingCount = 0;
    /**
     * Serializes the whole drain, send and requeue sequence so two flushes never number records at
     * the same time.
     */
    private final Object flushLock = new Object();
    /**
     * Set only when fetchConfig gets a zero status. Until then every flush attempt calls
     * fetchConfig instead of sending.
     */
    private boolean configLoaded = false;
    /**
     * Each run requests a flush and then re-posts itself, which yields a flush about every 60
     * seconds while the shared handler is available.
     */
    private final Runnable flushRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            EventQueue.this.scheduleFlush();
            EventQueue.this.rescheduleTimer();
        }
    };
    private boolean debugMode = false;
    long lastRequestTime = 0;
    int pendingRetries = 0;
    /**
     * Per-batch request counter. It starts at the current time in milliseconds and is bumped for
     * each batch, but it is never allowed to fall behind the clock.
     */
    private long id = System.currentTimeMillis();
    /**
     * Highest sequence number handed out or acknowledged. It only rises, through setMaxAckedId,
     * and new records are numbered from it plus one.
     */
    private long maxAckedId = 0;
    private final Context mContext = com.appsflyer.AppGlobals.getContext();

    static {
        TAG = "";
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The worker must exist before the timer starts, because the timer's run calls scheduleFlush,
     * which uses workerHandler. The config fetch here runs on the constructing thread, and it
     * requires the stored long to be at least 0, while flushQueue requires it above 0.
     */
    EventQueue() {
        this.debugMode = app.util2.AppInfo.isDebug(this.mContext);
        startWorkerThread();
        rescheduleTimer();
        long aLong = IdentityStore.getStoredLong();
        String text = IdentityStore.getStoredText();
        if (aLong >= 0 && !TextUtils.isEmpty(text)) {
            fetchConfig();
        }
    }

    @Override // analytics.EventTracker2
    public synchronized void addEvent(String key, Event callback, boolean forceFlush) {
        this.pendingCount++;
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(new EventRecord(key, callback));
        }
        com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
        if (this.pendingCount >= 10 || forceFlush) {
            this.pendingCount = 0;
            scheduleFlush();
        }
    }

    /**
     * Removing queued messages with the same code first collapses repeated requests into one
     * pending message. A flush that is already running is not affected.
     */
    public void scheduleMessage(int s) {
        this.workerHandler.removeMessages(s);
        this.workerHandler.sendEmptyMessage(s);
    }

    public void scheduleFlush() {
        scheduleMessage(1);
    }

    /**
     * Removing before posting keeps at most one timer run pending. Exceptions from the shared
     * handler are ignored, in which case the timer simply does not run.
     */
    private void rescheduleTimer() {
        try {
            com.appsflyer.AppGlobals.getHandler().removeCallbacks(this.flushRunnable);
        } catch (Exception e) {
        }
        try {
            com.appsflyer.AppGlobals.getHandler().postDelayed(this.flushRunnable, 60000L);
        } catch (Exception e2) {
        }
    }

    private void cancelTimer() {
        try {
            com.appsflyer.AppGlobals.getHandler().removeCallbacks(this.flushRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * All flushes run serially on this thread's looper, so network calls stay off the callers'
     * threads.
     */
    private void startWorkerThread() {
        this.workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper()) {
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    EventQueue.this.flushQueue();
                }
            }
        };
    }

    /**
     * Runs on the worker. There are three outcomes: it skips when prerequisites are missing,
     * fetches the config when it isn't loaded yet, or sends one batch.
     */
    private void flushQueue() {
        if (!app.util2.NetworkUtil.isNetworkAvailable(this.mContext) || TextUtils.isEmpty(IdentityStore.getStoredText()) || IdentityStore.getStoredLong() <= 0) {
            com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else if (!this.configLoaded) {
            // No events are sent on this pass. On success, fetchConfig schedules another flush,
            // and that flush sends the batch.
            fetchConfig();
        } else {
            synchronized (this.flushLock) {
                if (!this.enabled) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return;
                }
                final String id = "" + this.id;
                List<EventRecord> currentFlush = null;
                // Drains under the list lock only, so addEvent can keep appending while this batch
                // is sent outside the lock.
                synchronized (this.pendingEvents) {
                    if (this.pendingEvents.size() == 0) {
                        return;
                    }
                    currentFlush = new LinkedList<>();
                    Iterator<EventRecord> iterator = this.pendingEvents.iterator();
                    while (iterator.hasNext()) {
                        EventRecord record = iterator.next();
                        currentFlush.add(record);
                        iterator.remove();
                    }
                }
                if (!currentFlush.isEmpty()) {
                    // The copy holds the same record objects, so resetting the timestamp and retry
                    // count through it undoes what sendBatch set. The records get fresh numbers on
                    // the next attempt.
                    List<EventRecord> backup = new LinkedList<>(currentFlush);
                    if (!sendBatch(currentFlush)) {
                        for (EventRecord e : backup) {
                            e.setTimestamp(0L);
                            e.setRetryCount(0);
                        }
                        synchronized (this.pendingEvents) {
                            this.pendingEvents.addAll(0, backup);
                        }
                        currentFlush.clear();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Returns true only when a response arrives, parses and carries a zero status. A null
     * response, a non-zero status or a JSON error returns false, and the caller then requeues the
     * whole batch. Numbers assigned here stay counted in maxAckedId even when the send fails.
     * Example: with maxAckedId 40, three unnumbered records get 41, 42 and 43, ack becomes 43 and
     * maxAckedId becomes 43.
     */
    private boolean sendBatch(List<EventRecord> eventsToSend) {
        long storedLong = IdentityStore.getStoredLong();
        String requestId = app.util2.AppInfo.getVersionName(com.appsflyer.AppGlobals.getContext());
        int requestCount = app.util2.AppInfo.getVersionCode(com.appsflyer.AppGlobals.getContext());
        int currentTime = AppUtils.currentUnixTime();
        JSONArray messageArray = new JSONArray();
        JSONObject container = new JSONObject();
        try {
            Iterator<EventRecord> iterator = eventsToSend.iterator();
            long sequence = getMaxAckedId();
            long ack = sequence;
            while (iterator.hasNext()) {
                EventRecord record = iterator.next();
                record.setRetryCount(record.getRetryCount() + 1);
                // Events without a sequence number get the next one
                if (record.getTimestamp() == 0) {
                    sequence++;
                    setMaxAckedId(sequence);
                    record.setTimestamp(sequence);
                }
                // ack ends as the sequence number of the last record in the batch.
                ack = record.getTimestamp();
                JSONObject item = new JSONObject();
                item.put(StringDecoder.decode(new byte[]{}, ""), record.getTimestamp());
                item.put(StringDecoder.decode(new byte[]{}, ""), record.getId());
                item.put(StringDecoder.decode(new byte[]{}, ""), record.getKey());
                item.put(StringDecoder.decode(new byte[]{}, ""), record.getCallback().toJsonValue());
                messageArray.put(item);
            }
            container.put(StringDecoder.decode(new byte[]{}, ""), storedLong);
            container.put(StringDecoder.decode(new byte[]{}, ""), IdentityStore.getStoredText());
            container.put(StringDecoder.decode(new byte[]{}, ""), ack);
            container.put(StringDecoder.decode(new byte[]{}, ""), currentTime);
            container.put(StringDecoder.decode(new byte[]{}, ""), requestId);
            container.put(StringDecoder.decode(new byte[]{}, ""), requestCount);
            container.put(StringDecoder.decode(new byte[]{}, ""), messageArray.toString());
            // Example: id 1000 with the clock at 5000 becomes 5000. Id 6000 with the clock at 5000
            // becomes 6001 and stays there.
            this.id++;
            long currentMillis = System.currentTimeMillis();
            if (this.id < currentMillis) {
                this.id = currentMillis;
            }
            container.put(StringDecoder.decode(new byte[]{}, ""), this.id);
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + ack + StringDecoder.decode(new byte[]{}, "") + this.id);
            String body = container.toString();
            if (com.appsflyer.AppLog.isEnabled()) {
                com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + body);
            }
            // Synchronous request on the worker thread. The first argument comes from
            // getEncryptionKey, which is a stored string plus a constant suffix.
            String response = AppUtils.sendRequest(getEncryptionKey(), body);
            if (com.appsflyer.AppLog.isEnabled()) {
                com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + response);
            }
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getLong(StringDecoder.decode(new byte[]{}, "")) != 0) {
                        return false;
                    }
                    JSONObject jsonResp = obj.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    // handleResponse catches its own errors, so a malformed result section still
                    // yields true and the batch is not requeued.
                    handleResponse(jsonResp, eventsToSend);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return false;
                }
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the server's acknowledged maximum, a message and a per-event status list, and matches
     * each status of -1 to sent records by their sequence number. A matched record with a retry
     * count of 1 loses its number and is requeued. Any higher count means it is dropped. If any
     * field is missing, the catch skips both the maximum update and the requeue.
     */
    private void handleResponse(JSONObject response, List<EventRecord> sentEvents) {
        try {
            long respMaxAckId = response.getLong(StringDecoder.decode(new byte[]{}, ""));
            String message = response.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONArray list = response.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            List<EventRecord> pending = new LinkedList<>();
            if (list != null && list.length() > 0 && sentEvents != null && sentEvents.size() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    long id = obj.getLong(StringDecoder.decode(new byte[]{}, ""));
                    int status = obj.getInt(StringDecoder.decode(new byte[]{}, ""));
                    if (status == -1) {
                        String body = StringDecoder.decode(new byte[]{}, "");
                        Log.d(TAG, body + id);
                        // Rejected events are requeued only after their first attempt
                        for (EventRecord record : sentEvents) {
                            if (record.getTimestamp() == id) {
                                String body2 = StringDecoder.decode(new byte[]{}, "");
                                String body3 = StringDecoder.decode(new byte[]{}, "");
                                Log.d(TAG, body2 + id + body3 + record.getRetryCount());
                                if (record.getRetryCount() == 1) {
                                    record.setTimestamp(0L);
                                    pending.add(record);
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
            // The maximum is applied after the loop. Because setMaxAckedId only raises the value,
            // a lower server value leaves local numbering unchanged.
            setMaxAckedId(respMaxAckId);
            if (!pending.isEmpty()) {
                synchronized (this.pendingEvents) {
                    this.pendingEvents.addAll(0, pending);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeExpiredEvents(List<EventRecord> list, int maxId) {
        Iterator<EventRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            EventRecord event = iterator.next();
            if (event.getTimestamp() != 0 && maxId >= event.getTimestamp()) {
                String body = StringDecoder.decode(new byte[]{}, "");
                Log.d(TAG, body + event.getTimestamp());
                iterator.remove();
            }
        }
    }

    private void removeExpiredFromMap(Map<Long, List<EventRecord>> map, int maxId) {
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<Long, List<EventRecord>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            List<EventRecord> list = iterator.next().getValue();
            removeExpiredEvents(list, maxId);
            if (list.isEmpty()) {
                iterator.remove();
            }
        }
    }

    @Override // analytics.EventTracker2
    public void resetAndFlush() {
        this.pendingRetries = 0;
        scheduleFlush();
    }

    @Override // analytics.EventTracker2
    public void requestFlush() {
        scheduleFlush();
    }

    /**
     * Stored string, empty when absent, plus a constant suffix. It serves as the prefix of the
     * config URL.
     */
    private String buildRequestKey() {
        String macFunction = AppUtils.loadString(com.appsflyer.AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
        String reqKeySuffix = StringDecoder.decode(new byte[]{}, "");
        return macFunction + reqKeySuffix;
    }

    /**
     * Same pattern as buildRequestKey, with different constants. It supplies the first argument of
     * every batch request.
     */
    private String getEncryptionKey() {
        String eventIdKey = StringDecoder.decode(new byte[]{}, "");
        String macFunction = AppUtils.loadString(com.appsflyer.AppGlobals.getContext(), eventIdKey, "");
        String encKeySuffix = StringDecoder.decode(new byte[]{}, "");
        return macFunction + encKeySuffix;
    }

    /**
     * The URL is built from the request key, both stored identity values and the current time in
     * milliseconds, so each request URL differs. On a zero status it sets the starting sequence,
     * marks the config loaded and schedules a flush. Any failure leaves configLoaded false, so the
     * next flushQueue retries.
     */
    private void fetchConfig() {
        if (this.configLoaded) {
            return;
        }
        try {
            String REQUEST_EXECUTOR_KEY_ID = buildRequestKey();
            String URL = StringDecoder.decode(new byte[]{}, "");
            String requestId = REQUEST_EXECUTOR_KEY_ID + URL + IdentityStore.getStoredLong();
            String eventType = StringDecoder.decode(new byte[]{}, "");
            String fetchUrl = requestId + eventType + IdentityStore.getStoredText();
            String requestCount = StringDecoder.decode(new byte[]{}, "");
            String resp = HttpUtil.fetchString(fetchUrl + requestCount + System.currentTimeMillis());
            if (resp != null) {
                JSONObject result = new JSONObject(resp);
                if (result.getLong(StringDecoder.decode(new byte[]{}, "")) == 0) {
                    JSONObject data = result.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    long ackId = data.getLong(StringDecoder.decode(new byte[]{}, ""));
                    setMaxAckedId(ackId);
                    this.configLoaded = true;
                    scheduleFlush();
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + ackId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the larger value only. Equal or lower values are logged and ignored.
     */
    private void setMaxAckedId(long ackId) {
        if (this.maxAckedId < ackId) {
            this.maxAckedId = ackId;
        } else {
            String body = StringDecoder.decode(new byte[]{}, "");
            Log.d(TAG, body);
        }
    }

    private long getMaxAckedId() {
        return this.maxAckedId;
    }

    @Override // analytics.EventTracker2
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            scheduleFlush();
        }
    }

    @Override // analytics.EventTracker2
    public void restartTimer() {
        rescheduleTimer();
    }

    @Override // analytics.EventTracker2
    public void onPause() {
        scheduleFlush();
    }

    @Override // analytics.EventTracker2
    public void onResume() {
    }
}
