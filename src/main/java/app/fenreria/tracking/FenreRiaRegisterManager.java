/*
 * Registers the app with the backend through one init request at a time. Each failure raises the
 * retry count, arms an RxJava timer with a backoff delay and registers a connectivity receiver
 * once. When the network returns while the app is in the foreground, the receiver restarts
 * registration through tryRegister. Success stores the response, stops retries, unregisters the
 * receiver and notifies the initializer's listener.
 */
package app.fenreria.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.AppLifecycle;
import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.bean.RegisterResponse;
import com.fenreria.sdk.core.net.api.API;
import com.fenreria.sdk.core.net.base.HttpRequest;
import com.fenreria.sdk.core.net.base.RequestCallback;
import com.fenreria.sdk.core.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FenreRiaRegisterManager {

    /**
     * Marker type with no methods; the success path casts the listener to FenreRiaInitializer, so
     * any other implementation fails there.
     */
    public interface InitListener {
    }

    public final Context context;
    public final SdkConfiguration configuration;
    public final InitListener listener;

    /**
     * Non-null while a request is in flight; each callback clears it so a later requestInit can
     * proceed.
     */
    public HttpRequest initRequest;
    public RegisterResponse registerResponse;
    public int retryCount = 0;
    /**
     * Pending retry timer, or null when none is armed; tryRegister treats non-null as a retry
     * already on its way.
     */
    public Disposable registerTimer;

    public FenreRiaRegisterManager(Context context,
                                SdkConfiguration configuration,
                                InitListener listener) {
        this.context = context;
        this.configuration = configuration;
        this.listener = listener;
    }

    private void onTimerFire(Long aLong) {
        registerTimer = null;
        requestInit();
    }

    public boolean isRegistered() {
        return registerResponse != null;
    }

    public final boolean isRequestPending() {
        return initRequest != null;
    }

    public void requestInit() {
        // Guard against overlapping requests: a second call while one is pending does nothing.
        if (initRequest != null) {
            return;
        }

        initRequest = API.initRequest(
                configuration.getAppKey(),
                configuration.getAppSecret(),
                Config.ADVERTISER_ID,
                new RequestCallback() {
                    @Override
                    public void onSuccessed(Object object) {
                        RegisterResponse response = (RegisterResponse) object;
                        initRequest = null;
                        registerResponse = response;

                        // Stops any pending retry timer so a later tick cannot send another
                        // request after success.
                        resetRetry();
                        // Unregisters only if registration happened, since unregistering a
                        // receiver that was never registered throws IllegalArgumentException.
                        synchronized (lock) {
                            if (receiverRegistered) {
                                context.unregisterReceiver(connectivityReceiver);
                            }
                        }

                        ConfigHelp.setUid(context, response.getUid());
                        Config.publisherFlag = response.getPublisherFlag();
                        ((FenreRiaInitializer) listener).initListener.onInitializationFinished();
                    }

                    @Override
                    public void onFailed(int code, String url, String errMsg) {
                        String msg = "init failed: " + code + ", " + errMsg;
                        Log.e("", msg);
                        initRequest = null;
                        // Counting before scheduling makes the delay at least 10 seconds, so a
                        // failure never retries immediately.
                        retryCount++;
                        scheduleRetry();
                        registerConnectivityReceiver(FenreRiaRegisterManager.this);
                    }

                    @Override
                    public void onError() {
                        String msg = "init error";
                        Log.e("", msg);
                        initRequest = null;
                        retryCount++;
                        scheduleRetry();
                        registerConnectivityReceiver(FenreRiaRegisterManager.this);
                    }
                }
        );
    }

    public void scheduleRetry() {
        if (registerTimer != null) {
            registerTimer.dispose();
        }
        // Delay is the count squared times ten seconds: counts 1, 2 and 3 give 10, 40 and 90
        // seconds, and 0 gives 0, which sends the request at once.
        int delay = (int) Math.pow(retryCount, 2) * 10;

        if (delay > 0) {
            registerTimer = Observable.timer(delay, TimeUnit.SECONDS)
                    .subscribe(aLong -> onTimerFire(aLong));
            return;
        }
        requestInit();
    }

    public void resetRetry() {
        retryCount = 0;
        if (registerTimer != null) {
            registerTimer.dispose();
            registerTimer = null;
        }
    }

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                if (NetworkUtils.isNetworkConnected(context)) {
                    AppLifecycle lifecycle = FenreRiaSdk.getInstance().getAppLifecycle();
                    if (lifecycle != null && lifecycle.isAppInForground()) {
                        if (!isRegistered() && !isRequestPending()) {
                            tryRegister(FenreRiaRegisterManager.this);
                        }
                    }
                }

            }
        }
    };

    public static void tryRegister(FenreRiaRegisterManager registrar) {
        synchronized (registrar) {
            if (registrar.isRegistered() || registrar.isRequestPending()) {
                return;
            }
            // Also returns when a timer is armed, so a network change does not cut short a
            // scheduled backoff.
            if (registrar.registerTimer != null) {
                return;
            }

            // Resetting the count to zero makes scheduleRetry call requestInit right away instead
            // of arming a timer.
            registrar.resetRetry();
            registrar.scheduleRetry();
        }
    }

    public final Object lock = new Object();
    /**
     * Guarded by lock; set once the receiver is registered so repeated failures register it only
     * one time.
     */
    public boolean receiverRegistered = false;

    public static void registerConnectivityReceiver(FenreRiaRegisterManager registrar) {

        synchronized (registrar.lock) {
            if (!registrar.receiverRegistered) {
                registrar.receiverRegistered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registrar.context.registerReceiver(registrar.connectivityReceiver, filter);
            }
        }
    }
}
