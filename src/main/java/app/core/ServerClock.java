/*
 * Keeps an estimate of server time as an offset from the device clock. init seeds the offset from
 * device time and subscribes to SERVER_TIME. Each such event whose JSON body holds a positive time
 * resets the offset and republishes that value as SERVER_TIME_SYNC. getServerTime then adds the
 * device time elapsed since the last sync to the last known server time.
 */
package app.core;

import app.eventbus.EventBus;
import app.eventbus.EventListener;
import app.eventbus.EventType;
import event.EventPayload;
import org.json.JSONObject;
import strings.StringDecoder;

public class ServerClock implements EventListener {

    private static ServerClock instance;

    public static ServerClock getInstance() {
        if (instance == null)
            instance = new ServerClock();

        return instance;
    }

    /**
     * Device time minus server time at the last sync; device 1000 and server 400 give 600, and a
     * later getServerTime at device 1500 returns 900.
     */
    private long clockOffset = 0;

    private long serverTime;

    private long currentTime() { return System.currentTimeMillis(); }

    public void init() {

        // Initialize server time to system time (until we get proper server time)
        setServerTime(System.currentTimeMillis());
        EventBus.getInstance().subscribe(this, EventType.SERVER_TIME);
    }

    /**
     * A missing key or a zero or negative time leaves the offset unchanged and publishes nothing;
     * JSON errors are caught and printed.
     */
    private void applyServerTime(String json) {
        try {
            JSONObject parser = new JSONObject(json);

            if (parser.has(StringDecoder.decode(new byte[]{}, ""))) {
                long serverTime = parser.getLong(StringDecoder.decode(new byte[]{}, ""));

                if (serverTime > 0) {
                    setServerTime(serverTime);
                    // SERVER_TIME_SYNC listeners run right here, inside this SERVER_TIME delivery,
                    // because EventBus.publish calls them directly.
                    EventBus.getInstance().publish(EventType.SERVER_TIME_SYNC, serverTime);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        clockOffset = currentTime() - this.serverTime;
    }

    public long getServerTime() {
        return currentTime() - clockOffset;
    }

    @Override
    public void onEvent(EventType type, Object object) {
        // Other event types are ignored.
        switch (type) {
            case SERVER_TIME:
                applyServerTime(((EventPayload) object).body);
                break;
        }
    }
}
