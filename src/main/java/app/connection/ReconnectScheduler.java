/*
 * Decides when to reconnect through AppContext.connect(), driven by EventBus events for network
 * changes, connection state and activity resume and pause. Disconnects schedule retries with
 * exponential backoff on a main-thread Handler, while network changes, resume and retryNow() try
 * at once. A delay set by scheduleDelayedReconnect() blocks every retry and attempt until it
 * expires. init() must run first to subscribe and to record the current network state.
 */
package app.connection;

import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppGlobals;

import app.billing2.EmulatorDetector;
import app.eventbus.EventBus;
import app.eventbus.EventListener;
import app.eventbus.EventType;
import analytics.EventTracker;
import app.util2.NetworkUtil;

public class ReconnectScheduler implements EventListener{
    /**
     * Built on the main looper, so both runnables run on the main thread.
     */
    private Handler mHandler;
    /**
     * Last seen network type and availability, compared in onNetworkChanged to detect a real
     * change.
     */
    private int networkType;
    private boolean networkAvailable;
    private boolean scheduled;
    /**
     * Consecutive disconnects since the last reset; backoffSeconds holds the next retry delay in
     * seconds, from 1 to 60.
     */
    private int failureCount;
    private int backoffSeconds;

    private static ReconnectScheduler instance;

    public static ReconnectScheduler getInstance() {
        if (instance == null) {
            instance = new ReconnectScheduler();
        }
        return instance;
    }

    public ReconnectScheduler() {
        mHandler = new Handler(Looper.getMainLooper());
        scheduled = false;
        failureCount = 0;
        backoffSeconds = 1;
    }

    public void init() {
        EventBus.getInstance().subscribe(this, EventType.NETWORK_CHANGED);
        EventBus.getInstance().subscribe(this, EventType.CONNECTION_STATE_CHANGED);
        EventBus.getInstance().subscribe(this, EventType.ACTIVITY_RESUMED);
        EventBus.getInstance().subscribe(this, EventType.ACTIVITY_PAUSED);

        networkAvailable = NetworkUtil.isNetworkAvailable(AppGlobals.getContext());
        networkType = NetworkUtil.getNetworkType(AppGlobals.getContext());

        resetBackoff();
    }

    /**
     * Cancels any queued backoff retry and restores the one-second first delay; a queued
     * delayRunnable is left in place.
     */
    public void resetBackoff() {
        mHandler.removeCallbacks(mRunnable);
        scheduled = false;
        failureCount = 0;
        backoffSeconds = 1;
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
        switch (eventType) {
            case CONNECTION_STATE_CHANGED:
                // Each payload must be of the type its case casts to, or the cast throws.
                handleState((AppContext.ConnectionState) data);
                break;
            case NETWORK_CHANGED:
                onNetworkChanged((Boolean) data);
                break;
            case ACTIVITY_RESUMED:
                reconnectIfIdle();
                break;
            case ACTIVITY_PAUSED:
                onNoOp();
                break;
        }
    }
    private void onNoOp() {}

    private void reconnectIfIdle() {
        if (!AppContext.getInstance().isLoggedIn()) {
            tryConnect();
        }
    }

    private void handleState(AppContext.ConnectionState state) {
        switch (state) {
            case CONNECTED:
                resetBackoff();
                // Connecting also lifts any delay block set by scheduleDelayedReconnect.
                pendingDelay = 0;
                break;
            case DISCONNECTED:
                if (EmulatorDetector.getInstance().isDebuggable()) {
                    EventTracker.setEnabled(false);
                }
                scheduleRetry();
                break;
            default:
                break;
        }
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            tryConnect();
        }
    };
    /**
     * Runs when a delay expires: lifts the block, then tries at once with a fresh backoff.
     */
    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            pendingDelay = 0;
            resetBackoff();
            tryConnect();
        }
    };

    private void scheduleRetry() {
        if (this.isDelayPending()) {
            return;
        }
        AppContext.ConnectionState state = AppContext.getInstance().getState();
        // States at these enum positions never schedule a retry
        switch (state.ordinal()) {
            case 1:
            case 3:
            case 5:
                return;
            default:
                break;
        }
        // The first failure keeps 1 s and later ones double it, capped at 60, so failures 1 to 7
        // wait 1, 2, 4, 8, 16, 32 and 60 seconds.
        failureCount++;
        if (failureCount > 1) {
            backoffSeconds *= 2;
            if (backoffSeconds > 60) {
                backoffSeconds = 60;
            }
        }
        // Replacing any queued retry keeps at most one backoff retry pending.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, backoffSeconds * 1000);
    }

    private void tryConnect() {
        if (this.isDelayPending()) {
            return;
        }
        // Connects only in the foreground with a network; otherwise no retry is queued from here.
        if (AppGlobals.inForeground && NetworkUtil.isNetworkAvailable(AppGlobals.getContext())) {
            // Dropping the queued retry stops it from starting a second connect.
            mHandler.removeCallbacks(mRunnable);
            AppContext.getInstance().connect();
        }
    }

    private void onNetworkChanged(boolean available) {
        int newType = NetworkUtil.getNetworkType(AppGlobals.getContext());
        // Reconnects only when the network is up and either availability or type changed, or
        // AppContext asks for a reconnect; the new state is recorded either way.
        if (available && (available != networkAvailable || newType != networkType ||
                AppContext.getInstance().needsReconnect())) {
            resetBackoff();
            tryConnect();
        }
        networkAvailable = available;
        networkType = NetworkUtil.getNetworkType(AppGlobals.getContext());
    }

    /**
     * Seconds of the delay in effect; zero means there is no delay block.
     */
    private int pendingDelay;

    /**
     * Replaces any earlier delay; a delaySec of 0 posts the runnable at once and blocks nothing.
     */
    public void scheduleDelayedReconnect(int delaySec) {
        pendingDelay = delaySec;
        mHandler.removeCallbacks(delayRunnable);
        mHandler.postDelayed(delayRunnable, pendingDelay * 1000);
    }

    boolean isDelayPending() {
        return pendingDelay != 0;
    }

    public void retryNow() {
        // Uses the availability recorded at the last network event rather than querying again.
        if (networkAvailable) {
            resetBackoff();
            tryConnect();
        }
    }
}
