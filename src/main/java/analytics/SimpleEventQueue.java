/*
 * Sends events without batching thresholds: every addEvent schedules a flush on the worker thread,
 * which posts all pending records in one request once the network is up and a uid is stored.
 * Sequence numbers continue from a value persisted through AppUtils. When that value is zero, a
 * separate request first obtains a starting number from the server. Records whose payload can't be
 * built, whose send returns nothing or whose response fails to parse go back to the head of the
 * list. init must run before addEvent, because init creates the handler.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import events.Event;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import strings.StringDecoder;

class SimpleEventQueue {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private HandlerThread workerThread;
    private Handler workerHandler;
    private final List<EventRecord> pendingEvents = new LinkedList();
    private Context mContext = com.appsflyer.AppGlobals.getContext();

    /**
     * Creates the worker thread and its handler. addEvent and scheduleMessage dereference
     * workerHandler, so they need this call first.
     */
    public void init() {
        this.workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper()) {
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    SimpleEventQueue.this.flushQueue();
                }
            }
        };
    }

    void close() {
        if (this.workerHandler != null) {
            this.workerHandler.removeCallbacksAndMessages(this.workerHandler);
        }
        if (this.workerThread != null) {
            // Once the looper quits, later flush messages are not delivered, and records still
            // pending stay in memory unsent.
            this.workerThread.quit();
        }
    }

    /**
     * Each add schedules a flush. Because scheduleMessage removes an already-queued flush first, a
     * burst of adds still produces one pending flush.
     */
    void addEvent(String key, Event callback) {
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(new EventRecord(key, callback));
        }
        com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        scheduleMessage(1);
    }

    void scheduleMessage(int what) {
        this.workerHandler.removeMessages(what);
        this.workerHandler.sendEmptyMessage(what);
    }

    /**
     * Copies and clears the list inside one lock, so events added during the send wait for the
     * next flush.
     */
    private void flushQueue() {
        if (!app.util2.NetworkUtil.isNetworkAvailable(this.mContext) || TextUtils.isEmpty(IdentityStore.getUid())) {
            com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            LinkedList<EventRecord> currentFlush;
            synchronized (this.pendingEvents) {
                if (this.pendingEvents.size() == 0) {
                    return;
                }
                currentFlush = new LinkedList<>(this.pendingEvents);
                this.pendingEvents.clear();
            }
            sendEvents(currentFlush);
        }
    }

    private void sendEvents(List<EventRecord> eventsToSend) {
        // Collected before buildPayload numbers the records, so this list holds exactly the
        // records that get new numbers in this request.
        List<EventRecord> zeroEvents = new LinkedList<>();
        for (EventRecord e : eventsToSend) {
            if (e.getTimestamp() == 0) {
                zeroEvents.add(e);
            }
        }
        JSONObject jsonData = buildPayload(eventsToSend);
        if (jsonData == null) {
            com.appsflyer.AppLog.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (this.pendingEvents) {
                this.pendingEvents.addAll(0, eventsToSend);
            }
            return;
        }
        String raw = jsonData.toString();
        com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + raw);
        String urlString = StringDecoder.decode(new byte[]{}, "");
        // Target is the stored string followed by the path constant. A null reply requeues
        // everything with its numbers intact.
        String responseStr = AppUtils.sendRequest(buildStorageKey(urlString), raw);
        if (responseStr == null) {
            com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + raw);
            synchronized (this.pendingEvents) {
                this.pendingEvents.addAll(0, eventsToSend);
            }
            return;
        }
        try {
            JSONObject respObj = new JSONObject(responseStr);
            int errCode = respObj.getInt(StringDecoder.decode(new byte[]{}, ""));
            com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + responseStr);
            // Any non-zero code is logged, but only -1 requeues. For other codes the batch is not
            // requeued.
            if (errCode != 0) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + responseStr);
            }
            // The server lost the sequence: reset it and resend the newly numbered events
            if (errCode == -1) {
                // A stored value of 0 makes the next buildPayload request a new starting number
                // from the server before renumbering the requeued records.
                storeId(0L);
                for (EventRecord record : zeroEvents) {
                    record.setTimestamp(0L);
                }
                synchronized (this.pendingEvents) {
                    this.pendingEvents.addAll(0, zeroEvents);
                }
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
            synchronized (this.pendingEvents) {
                this.pendingEvents.addAll(0, eventsToSend);
            }
        }
    }

    /**
     * Returns null on any failure, and the caller then requeues the batch. Example: with a stored
     * value of 0 and a server value of 100, nextId is 101, three new records get 101, 102 and 103,
     * and 103 is stored.
     */
    private JSONObject buildPayload(List<EventRecord> eventsToSend) {
        String androidId = IdentityStore.getUid();
        int currentTime = AppUtils.currentUnixTime();
        JSONArray messageArray = new JSONArray();
        JSONObject container = new JSONObject();
        try {
            long maxAckId = getStoredId();
            if (maxAckId == 0) {
                JSONObject newIdRequest = new JSONObject();
                newIdRequest.put(StringDecoder.decode(new byte[]{}, ""), androidId);
                com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                String idUrl = buildStorageKey(StringDecoder.decode(new byte[]{}, ""));
                String idResponse = AppUtils.sendRequest(idUrl, newIdRequest.toString());
                if (idResponse == null) {
                    com.appsflyer.AppLog.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }
                JSONObject respObj = new JSONObject(idResponse);
                // optInt and optLong yield 0 for missing fields, so a reply without a code counts
                // as success and one without a number starts numbering at 1.
                int errCode = respObj.optInt(StringDecoder.decode(new byte[]{}, ""));
                if (errCode != 0) {
                    com.appsflyer.AppLog.e(TAG, StringDecoder.decode(new byte[]{}, "") + errCode);
                    return null;
                }
                maxAckId = respObj.optLong(StringDecoder.decode(new byte[]{}, ""));
            }
            String nextIdKey = StringDecoder.decode(new byte[]{}, "");
            long nextId = maxAckId + 1;
            container.put(nextIdKey, nextId);
            com.appsflyer.AppLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + nextId + StringDecoder.decode(new byte[]{}, "") + eventsToSend.size());
            long ack = maxAckId;
            for (EventRecord record : eventsToSend) {
                if (record.getTimestamp() == 0) {
                    ack++;
                    record.setTimestamp(ack);
                }
                JSONObject messageObj = new JSONObject();
                messageObj.put(StringDecoder.decode(new byte[]{}, ""), record.getTimestamp());
                messageObj.put(StringDecoder.decode(new byte[]{}, ""), record.getId());
                messageObj.put(StringDecoder.decode(new byte[]{}, ""), record.getKey());
                messageObj.put(StringDecoder.decode(new byte[]{}, ""), record.getCallback().toJsonValue());
                messageArray.put(messageObj);
            }
            // Stored before the send, so these numbers stay reserved even if sending fails.
            // Requeued records keep them, because only the -1 path resets timestamps.
            storeId(ack);
            container.put(StringDecoder.decode(new byte[]{}, ""), currentTime);
            container.put(StringDecoder.decode(new byte[]{}, ""), androidId);
            container.put(StringDecoder.decode(new byte[]{}, ""), messageArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return container;
    }

    /**
     * Persisted sequence value. A default of 0 means none is stored and triggers the
     * starting-number request.
     */
    private long getStoredId() {
        String key = StringDecoder.decode(new byte[]{}, "");
        long id = AppUtils.loadLong(this.mContext, key, 0L);
        return id;
    }

    private void storeId(long id) {
        String key = StringDecoder.decode(new byte[]{}, "");
        AppUtils.saveLong(this.mContext, key, id);
    }

    /**
     * Prefixes a path with a stored string, which is empty when nothing is stored.
     */
    private String buildStorageKey(String path) {
        String uid = AppUtils.loadString(this.mContext, StringDecoder.decode(new byte[]{}, ""), "");
        String key = uid + path;
        return key;
    }
}
