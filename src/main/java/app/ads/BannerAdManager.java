/*
 * Owns one AppLovin MAX banner. init stores the activity and container, starts a load and works
 * out the banner size. showBannerAd attaches the view at the bottom of the container or the
 * activity and starts auto-refresh, and reloadBannerAd recycles the view and loads a new one. A
 * failed load sets loadFailed so that the next show reloads instead of attaching. setAdUnitId must
 * run before init, because loadAd reads the unit id; MAX callbacks reach the listener with an
 * empty placement.
 */
package app.ads;

import ads2.BannerAd;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class BannerAdManager {
    private static String TAG = "";

    static {
        byte[] bytes = {};
        String key = "";
        TAG = strings.StringDecoder.decode(bytes, key);
    }

    private static final BannerAdManager INSTANCE = new BannerAdManager();

    private Activity activity = null;
    private ViewGroup container = null;
    /**
     * Static, unlike the other fields. loadAd builds it only when it is null, so a second init
     * with a new activity keeps the old view until reloadBannerAd clears it.
     */
    private static BannerAd bannerView = null;
    private int width;
    private int height;
    private AdEventListener listener = null;
    private String adUnitId = "";
    /**
     * Set by a failed load and cleared at the start of each loadAd; while it is set, showBannerAd
     * reloads.
     */
    private boolean loadFailed = false;

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    private BannerAdManager() {

    }

    /**
     * The activity must be stored before loadAd, which passes it to the BannerAd constructor; the
     * size is needed only later by showBannerAd.
     */
    public void init(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        loadAd();
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // Full screen width at a 6.4:1 ratio: a 1080 px wide screen gives 1080 / 6.4 = 168.75,
        // truncated to 168 px.
        height = (int) (width / 6.4f);

    }

    /**
     * Logs an error and stops when the unit id is empty or equals a second fixed string. Otherwise
     * it clears loadFailed and, if no banner exists yet, creates one with a listener and starts
     * loading it.
     */
    private void loadAd() {
        if(TextUtils.isEmpty(adUnitId)){
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }else if(TextUtils.equals(adUnitId, strings.StringDecoder.decode(new byte[]{}, ""))){
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        loadFailed = false;
        // An existing banner is kept as it is; only reloadBannerAd nulls it to force a new one.
        if(bannerView != null){
            return;
        }
        bannerView = new BannerAd(adUnitId, activity);
        bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if(listener != null) listener.onAdLoaded("");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Recorded so that the next showBannerAd reloads rather than attaching a banner
                // that has no ad.
                loadFailed = true;
                Log.e(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if(listener != null) listener.onAdLoadFailed("");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if(listener != null) listener.onAdDisplayed("");

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if(listener != null) listener.onAdClicked("");

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if(listener != null) listener.onAdHidden("");

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });
        bannerView.loadAd();
    }

    /**
     * The manager counts as usable once init has stored an activity.
     */
    private boolean isAvailable() {
        return activity != null;
    }

    // The argument is not used; the banner always takes the size computed in init().
    public void showBannerAd(int height) {
        // After a failed load a show only reloads and attaches nothing. loadAd clears the flag at
        // once, so the next call attaches the new banner whether or not it has finished loading.
        if(loadFailed){
            reloadBannerAd();
            return;
        }
        if (bannerView != null && isAvailable()) {
            // A view that already has a parent is already on screen, so repeated calls do nothing
            // and auto-refresh is not started twice.
            if (bannerView.getView().getParent() != null) {
                return;
            }
            if (container != null) {
                FrameLayout.LayoutParams lp = null;
                // FrameLayout and RelativeLayout containers get the banner pinned to their bottom
                // edge. Any other container type, and a null container, fall back to the
                // activity's content view with the banner centred at the bottom.
                if (container instanceof FrameLayout) {
                    lp = new FrameLayout.LayoutParams(width, this.height, Gravity.BOTTOM);
                    container.addView(bannerView.getView(), lp);
                } else if (container instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(width, this.height);
                    lpp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.addView(bannerView.getView(), lpp);
                } else {
                    lp = new FrameLayout.LayoutParams(width, this.height);
                    lp.bottomMargin = 0;
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    activity.addContentView(bannerView.getView(), lp);
                }
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, this.height);
                lp.bottomMargin = 0;
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
                activity.addContentView(bannerView.getView(), lp);
            }

            bannerView.startAutoRefresh();
        }

    }

    /**
     * Recycles and drops the current banner, then loads a new one only if init has run; before
     * init it just clears the view.
     */
    public void reloadBannerAd() {
        if(bannerView!= null)bannerView.recycle();
        bannerView = null;
        if (isAvailable()) {
            loadAd();
        }
    }

    /**
     * Returns this so AdFacade can chain init onto it.
     */
    public BannerAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

}
