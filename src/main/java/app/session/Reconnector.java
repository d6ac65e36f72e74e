/*
 * Drives automatic reconnection of the ConnectionManager by reacting to bus events for network
 * changes, connection state changes and activity resume and pause, which reach it only after init
 * registers it. A disconnect schedules tryConnect on a main-thread Handler with a delay that
 * doubles per attempt up to 60 seconds, and a successful connection resets the counters.
 * scheduleReconnect sets a block period during which neither backoff nor tryConnect does anything;
 * when the period ends, the block is cleared and a connect is tried.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

import analytics.EventTracker;

import app.billing2.EmulatorDetector;
import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.util2.NetworkUtil;

import com.appsflyer.AppGlobals;

public class Reconnector implements EventListener {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static Reconnector instance;
    private boolean connectPending = false;
    private int attempts = 0;
    /**
     * Delay in seconds for the next scheduled retry; reset puts it back to 1.
     */
    private int backoffSeconds = 1;
    private boolean networkAvailable;
    private int lastNetworkType;
    /**
     * Non-zero while the delay set by scheduleReconnect is running; it makes scheduleBackoff and
     * tryConnect return early.
     */
    private int blockSeconds;

    public static Reconnector getInstance() {
        if (instance == null) instance = new Reconnector();
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, Event.NETWORK_CHANGED);
        EventBus.getInstance().register(this, Event.CONNECTION_STATE_CHANGED);
        EventBus.getInstance().register(this, Event.ACTIVITY_RESUMED);
        EventBus.getInstance().register(this, Event.ACTIVITY_PAUSED);
        networkAvailable = NetworkUtil.isNetworkAvailable(AppGlobals.getContext());
        lastNetworkType = NetworkUtil.getNetworkType(AppGlobals.getContext());
        reset();
    }

    public void reset() {
        // Cancels any pending retry first, so a stale delayed connect cannot follow.
        mHandler.removeCallbacks(mRunnable);
        connectPending = false;
        attempts = 0;
        backoffSeconds = 1;
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            tryConnect();
        }
    };


    @Override
    public void onEvent(Event event, Object param) {
        switch (event) {
            case NETWORK_CHANGED: {
                // The payload must be a non-null Boolean giving the new network availability.
                boolean reconnect = (Boolean) param;
                onNetworkChanged(reconnect);
                break;
            }

            case CONNECTION_STATE_CHANGED: {
                ConnectionManager.ConnectionState state = (ConnectionManager.ConnectionState) param;
                handleState(state);
                break;
            }

            case ACTIVITY_RESUMED: {
                reconnectIfIdle();
                break;
            }

            case ACTIVITY_PAUSED: {
                onSessionEnded();
                break;
            }
        }
    }

    private void reconnectIfIdle() {
        if (ConnectionManager.getInstance().isConnected()) {
            return;
        }

        tryConnect();
    }

    private void onSessionEnded() {
    }

    private void handleState(ConnectionManager.ConnectionState state) {
        switch (state) {
            case DISCONNECTED: {

                // On a debuggable build the EventTracker is switched off before the retry is
                // scheduled.
                if (EmulatorDetector.getInstance().isDebuggable()) {
                    EventTracker.setEnabled(false);
                }

                scheduleBackoff();
                break;
            }

            case CONNECTED: {
                reset();
                blockSeconds = 0;
                break;
            }
        }
    }

    private void scheduleBackoff() {
        if (isBlocked()) {
            return;
        }

        ConnectionManager.ConnectionState cs = ConnectionManager.getInstance().getState();

        // States with ordinals 1, 3 and 5 do not schedule a retry
        switch (cs.ordinal()) {
            case 1:
            case 3:
            case 5:
                return;

            default:
                break;
        }

        // Worked delays: attempt 1 waits 1s, attempt 2 waits 2s, attempt 3 waits 4s, and attempt 7
        // would reach 64s but is capped to 60s, where later attempts stay until reset.
        attempts++;
        if (attempts > 1) {
            backoffSeconds = backoffSeconds * 2;
            if (backoffSeconds > 60) {
                backoffSeconds = 60;
            }
        }

        // At most one retry is pending, because posting again replaces the earlier one.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, backoffSeconds * 1000);
    }

    private void tryConnect() {
        if (isBlocked()) {
            return;
        }

        // Connects only while the app is in the foreground and a network is available; otherwise
        // nothing is tried and any pending retry stays queued.
        if (AppGlobals.inForeground && NetworkUtil.isNetworkAvailable(AppGlobals.getContext())) {
            mHandler.removeCallbacks(mRunnable);
            ConnectionManager.getInstance().connect();
        }
    }

    private void onNetworkChanged(boolean reconnect) {
        int nt = NetworkUtil.getNetworkType(AppGlobals.getContext());
        // Reconnects only when the network is now available and something changed: availability
        // went from off to on, the network type differs, or ConnectionManager reports that a
        // reconnect is needed.
        if (reconnect && (reconnect != networkAvailable || nt != lastNetworkType || ConnectionManager.getInstance().isReconnectNeeded())) {
            reset();
            tryConnect();
        }

        networkAvailable = reconnect;
        lastNetworkType = NetworkUtil.getNetworkType(AppGlobals.getContext());
    }

    Runnable delayedResetRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the block first, because tryConnect returns early while blockSeconds is
            // non-zero.
            blockSeconds = 0;
            reset();
            tryConnect();
        }
    };

    boolean isBlocked() {
        return blockSeconds != 0;
    }

    /**
     * Example: scheduleReconnect(30) blocks retries for 30 seconds, then resets and tries once;
     * calling it again restarts the timer. Passing 0 leaves nothing blocked and runs the reset
     * with no delay.
     */
    public void scheduleReconnect(int deleaySecond) {
        blockSeconds = deleaySecond;
        mHandler.removeCallbacks(delayedResetRunnable);
        mHandler.postDelayed(delayedResetRunnable, blockSeconds * 1000);
    }

    public void retryNow() {
        // Relies on the availability last recorded by init or NETWORK_CHANGED rather than querying
        // the network again.
        if (!networkAvailable) {
            return;
        }

        reset();
        tryConnect();
    }

}
