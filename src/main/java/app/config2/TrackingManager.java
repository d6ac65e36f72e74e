package app.config2;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.Attribution;
import com.appsflyer.AppGlobals;
import com.umeng.analytics.MobclickAgent;

import app.billing2.EmulatorDetector;
import app.model2.Endpoint;
import app.tracking.ActivityTracker;
import app.tracking.AdEventTracker;
import app.util2.AppHelper;

import strings.StringDecoder;

import org.json.JSONObject;

/** Class which manages the event tracking switch */
public class TrackingManager {
    /** The tag for logging */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /** The singleton instance of TrackingManager */
    private static final TrackingManager instance = new TrackingManager();
    /** The user id associated with the track event */
    public String customerUserId;
    /** The flag indicating whether the instance has been initialized or not */
    private boolean initialized = false;
    /** User options received from the server */
    public Endpoint.Options userInfo = null;
    /** Tracking enablement flag */
    public boolean trackingEnabled = false;
    /** Set once the stored flag has been read as enabled */
    private boolean sdkStarted = false;

    /**
     * @return The singleton instance of TrackingManager.
     */
    public static TrackingManager getInstance() {
        return instance;
    }

    /**
     * This method updates the relevant user info associated with the tracking.
     * @param options The user info options.
     * @param extra Extra JSON information which may be used in the tracking process.
     */
    public void updateUserInfo(Endpoint.Options options, JSONObject extra) {
        if (userInfo == null) {
            userInfo = options;
        } else {
            userInfo.readFrom(options, extra);
        }

        if (userInfo.enabled != trackingEnabled) {
            // Syncs tracking status to AdEventTracker.
            AdEventTracker.getInstance().setEnabled(userInfo.enabled);
            // Saves tracking status.
            AppHelper.putBoolean6(AppGlobals.getContext(),StringDecoder.decode(new byte[]{}, ""),userInfo.enabled);
        } else if (!userInfo.enabled && !initialized && sdkStarted) {
            AdEventTracker.getInstance().setEnabled(userInfo.enabled);
        }
        trackingEnabled = userInfo.enabled;
        if (!initialized) {
            // On the first update, store the status and mark as initialized.
            AppHelper.putBoolean6(AppGlobals.getContext(),StringDecoder.decode(new byte[]{}, ""),userInfo.enabled);
            initialized = true;
        }
        // Reports an analytics event.
        if (isTrackingEnabled())
            MobclickAgent.onEvent(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Sets the user associated with the track.
     * @param uid The user id associated with the track event.
     */
    public void setCustomerUserId(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            customerUserId = uid;
            Log.v(TAG,StringDecoder.decode(new byte[]{}, "")+uid);
            AdEventTracker.getInstance().setCustomerUserId(customerUserId);
        }
    }

    /**
     * This method starts the tracking SDK if necessary.
     */
    public void startTracking() {
        if (userInfo == null && ActivityTracker.getInstance().active) {
            AdEventTracker.getInstance().setEnabled(isTrackingEnabled());
        }
    }

    /**
     * Checks if an AppsFlyer ID is available.
     * @return If an AppsFlyer ID is available.
     */
    private boolean hasAppsFlyerId() {
        String id = Attribution.getAppsFlyerId();
        Log.v(TAG,StringDecoder.decode(new byte[]{}, "")+id);
        return !TextUtils.isEmpty(id);
    }

    /**
     * Checks if tracking associated with the instance is enabled.
     * @return Whether tracking associated with the instance is enabled.
     */
    public boolean isTrackingEnabled() {
        if (userInfo != null) {
            return trackingEnabled;
        }

        if(!EmulatorDetector.getInstance().isSupported()){
            return trackingEnabled;
        }

        boolean hasAfId = hasAppsFlyerId();
        // Stored flag, defaulting to whether an AppsFlyer ID exists.
        boolean blockFlag = (AppHelper.getBoolean6(AppGlobals.getContext(),StringDecoder.decode(new byte[]{}, ""),hasAfId));
        if (blockFlag) {
            sdkStarted = true;
        }
        return blockFlag ;
    }

    /**
     * Gets the user id associated with tracking.
     * @return The user id associated with tracking.
     */
    public String getCustomerUserId() {
        return customerUserId;
    }

    /**
     * Gets the full scale threshold.
     * @return The full scale threshold.
     */
    public float getFullScale() {
        return 100.0f;
    }
}
