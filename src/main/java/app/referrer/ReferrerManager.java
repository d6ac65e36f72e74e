/*
 * Reads the install referrer from the Play install referrer service, logs its query parameters as
 * an event, records it through EventTracker, stores it encrypted and notifies an optional
 * callback. init opens a connection; when setup finishes it reads the referrer once and closes the
 * connection. On a service disconnect it reconnects by calling init again: immediately for up to
 * 100 tries, then after three-minute delays until the counter reaches 120. The retry counter and
 * the received flag are static, so every init call shares them. getInstallReferrer and
 * checkReferrer replay the stored value later without contacting the service.
 */
package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppGlobals;

import analytics.EventTracker;
import app.util2.AppHelper;
import app.util2.EventLogger;
import strings.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferrerManager {

    public static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * May be null; it is read only when a referrer is found, so setCallback must run before the
     * service answers for the callback to be notified.
     */
    private ReferrerCallback callback;
    /**
     * Holds the latest client; each init call replaces it.
     */
    private InstallReferrerClient   referrerClient;

    public static ReferrerManager getInstance() {

        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {

        private static final ReferrerManager INSTANCE = new ReferrerManager();
    }

    private ReferrerManager() {

    }

    private Runnable runnable = null;
    private static boolean referrerReceived = false;
    /**
     * Counts reconnect attempts across both the immediate and the delayed phase and is never
     * reset.
     */
    private static int retryCount = 0;
    /**
     * Created when the class initializes, using that thread's Looper, so the class must first be
     * loaded on a thread that has one.
     */
    private static final Handler handler = new Handler();

    public void init(final Context context) {
        // referrer logic to stop running on restricted mode
        if (context.isRestricted()) {
            // Returns before any client is built, so no referrer is read and the callback never
            // fires.
            return;
        }

        // A new client is built on every init, including each retry, from the application context.
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient = client;

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                        try {
                            ReferrerDetails response = client.getInstallReferrer();

                            // Only a positive install-begin or click timestamp lets the referrer
                            // through; when both are zero the referrer is skipped entirely.
                            if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
                                String referrer = response.getInstallReferrer();

                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrer);

                                // referrerReceived is set only after a non-empty referrer has been
                                // handled, and it is what stops the disconnect retries.
                                if(!TextUtils.isEmpty(referrer)) {
                                    onReferrerFound(context.getApplicationContext(), referrer);
                                    referrerReceived = true;
                                }
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // The connection is closed after every setup result, errors included, because the
                // referrer is read only once per connection.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Try to reconnect in case the service gets killed while the app is running.
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                client.endConnection();

                // Immediate phase: each disconnect calls init right away until retryCount reaches
                // 100.
                if(!referrerReceived && retryCount < 100) { // retry up to 100 times
                    retryCount++;
                    init(context.getApplicationContext());
                }
                else if (!referrerReceived) { // retry upto next 20 times for 3 minutes interval
                    // After the immediate phase retryCount is 100, so delayed retries run at
                    // counts 101 to 119; the disconnect that raises it to 120 cancels any pending
                    // retry and stops.
                    if(++retryCount >= 120) {
                        if(runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }

                    // One Runnable is reused so removeCallbacks can cancel whichever retry is
                    // pending; it keeps the context of the call that created it.
                    if(runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // Each disconnect in this phase posts one delayed init; further retries happen
                    // only if the service disconnects again.
                    handler.postDelayed(runnable, 180000); // 3 min
                }
            }
        });
    }

    public void setCallback(ReferrerCallback callback) {
        this.callback = callback;
    }

    public String getInstallReferrer() {
        // Returns the empty string when no referrer has been stored.
        return AppHelper.getEncryptedString(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void checkReferrer() {
        // Records the stored referrer through EventTracker again without querying the service;
        // nothing happens if none was saved.
        String referrer = getInstallReferrer();

        if(!TextUtils.isEmpty(referrer)) {
            storeReferrer(referrer);
        }
    }

    private void storeReferrer(String inst_referrer) {
        try {
            // Update referrer
            EventTracker.logPairEvent(StringDecoder.decode(new byte[]{}, ""), inst_referrer);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * The query-parameter event goes first and its failures are caught, so they cannot block the
     * EventTracker pair event, the encrypted save and finally the callback.
     */
    private void onReferrerFound(Context context, String inst_referrer) {
        try {
            sendReferrerEvents(context, inst_referrer);
        } catch (Exception err) {
            err.printStackTrace();
        }

        storeReferrer(inst_referrer);
        AppHelper.putEncryptedString(context, StringDecoder.decode(new byte[]{}, ""), inst_referrer);

        if (callback != null) {
            callback.onReferrerReceived(inst_referrer);
        }
    }

    private void sendReferrerEvents(Context context, String inst_referrer) {
        // The referrer is appended to a URI built from constants and the package name, so its
        // query parameters can be read with Uri.getQueryParameter.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + context.getPackageName() + StringDecoder.decode(new byte[]{}, "") + inst_referrer);
        // Five parameter names are looked up; the LinkedHashMap keeps this list order for the log
        // lines and the event.
        List<String> params = Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),  StringDecoder.decode(new byte[]{}, ""),  StringDecoder.decode(new byte[]{}, ""),  StringDecoder.decode(new byte[]{}, ""));
        Map<String,String> eventParams = new LinkedHashMap<>();

        for (String paramName : params)
            collectParam(uri, paramName, eventParams);

        for(Map.Entry<String, String> val : eventParams.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + val.getKey() + StringDecoder.decode(new byte[]{}, "") + val.getValue());
        }

        EventLogger.onEvent(context, StringDecoder.decode(new byte[]{}, ""), eventParams);
    }

    /**
     * Absent or empty parameters are left out of the map, so the event carries only the names the
     * referrer actually has.
     */
    private void collectParam(Uri uri, String fieldName, Map<String, String> map) {
        String paramVal = uri.getQueryParameter(fieldName);

        if(!TextUtils.isEmpty(paramVal))
            map.put(fieldName, paramVal);
    }
}
