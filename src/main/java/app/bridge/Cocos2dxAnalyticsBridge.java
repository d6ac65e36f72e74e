/*
 * Forwards analytics, ad, install and purchase callbacks from Java into the Cocos2d-x JavaScript
 * layer. Each override picks a callback name through StringDecoder and passes it with a payload to
 * report. report builds a script string and queues it onto the GL thread of the current Cocos2d-x
 * activity. It depends on the ActivityTracker singleton being marked active and holding a
 * Cocos2dxActivity; otherwise nothing is sent and false is returned. The list overloads first turn
 * their lists into JSON with the shared Gson instance.
 */
package app.bridge;

import android.util.Log;

import com.appsflyer.GsonHolder;
import com.appsflyer.GameProduct;
import com.appsflyer.GameEntitlement;
import com.appsflyer.GamePurchase;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import strings.StringDecoder;
import app.tracking.AbstractEventReporter;
import app.tracking.ActivityTracker;

/**
 * Cocos2d-x variant — same pipeline, the script runs on the GL thread.
 */
public class Cocos2dxAnalyticsBridge extends AbstractEventReporter {
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean report(String cb, String payload) {
        // With no active tracker there is no activity to run the script on, so the event is logged
        // as an error and dropped, returning false.
        if (!ActivityTracker.getInstance().active) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        // The payload goes through the inherited escape before it is joined with decoded fragments
        // around the callback name. The variable is final so the anonymous Runnable can capture
        // it.
        final String script = StringDecoder.decode(new byte[]{}, "") + cb + StringDecoder.decode(new byte[]{}, "") + escape(payload) + StringDecoder.decode(new byte[]{}, "");
        // instanceof is false for null, so an active tracker with a null or non-Cocos2dx activity
        // returns false without posting anything.
        if (ActivityTracker.getInstance().activity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) ActivityTracker.getInstance().activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
            // True only means the script was queued, not that the JavaScript ran or succeeded.
            return true;
        }
        return false;
    }

    @Override
    public void onInitSuccess() {
        report(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onConversionFailure(String errorCode) {
        // Concatenating with "" turns a null errorCode into the text "null" before escape sees it.
        report(StringDecoder.decode(new byte[]{}, ""), "" + errorCode);
    }

    @Override
    public boolean reportFlag(boolean f) {
        // The boolean is sent as the text "true" or "false".
        return report(StringDecoder.decode(new byte[]{}, ""), "" + f);
    }

    @Override
    public boolean sendAppsFlyerEvent(String msg) {
        return report(StringDecoder.decode(new byte[]{}, ""), msg);
    }

    @Override
    public void onAppOpen(String msg) {
        report(StringDecoder.decode(new byte[]{}, ""), msg);
    }

    @Override
    public void onDeviceCheck(String msg) {
        report(StringDecoder.decode(new byte[]{}, ""), msg);
    }

    @Override
    public void onUserAction(String msg) {
        report(StringDecoder.decode(new byte[]{}, ""), msg);
    }

    @Override
    public void onRewardedVideoAdClosed(String data) {
        report(StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onRewardedVideoAdRewarded(String data) {
        report(StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onInterstitialAdClicked(String data) {
        report(StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onRewardedVideoAdLoaded(String data) {
        report(StringDecoder.decode(new byte[]{}, ""), data);
    }

    @Override
    public void onBannerFailed(String data) {
        // All three banner callbacks ignore their data argument and report an empty payload.
        report(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onBannerLoaded(String data) {
        report(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onBannerClicked(String data) {
        report(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendEventList(List<GameProduct> events) {
        // Gson serializes the list as a JSON array; a null list becomes the text "null".
        return report(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(events));
    }

    @Override
    public boolean sendPurchaseList(List<GamePurchase> purchases) {
        return report(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(purchases));
    }

    @Override
    public boolean sendLogs(List<GameProduct> logs) {
        return report(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(logs));
    }

    @Override
    public boolean sendRecords(List<GameEntitlement> records) {
        return report(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(records));
    }

    @Override
    public boolean trackInstall(String installDate) {
        return report(StringDecoder.decode(new byte[]{}, ""), installDate);
    }

    @Override
    public boolean trackPurchase(String purchaseData) {
        return report(StringDecoder.decode(new byte[]{}, ""), purchaseData);
    }

    @Override
    public boolean trackLaunch(String launchUrl) {
        return report(StringDecoder.decode(new byte[]{}, ""), launchUrl);
    }
}
