/*
 * Wraps one MaxAdView so the app can place a banner in a FrameLayout, load it and control auto
 * refresh. Every display, click and revenue callback is also reported through AdTracker. The SDK
 * only ever sees the inner listeners installed in the constructor. Those forward to whatever
 * listener and revenue listener the caller set, checking for null first, so the setters may be
 * called at any time. onAdLoaded ties auto refresh to whether the view is attached to a parent,
 * and recycle detaches the view so it can be added to a layout again.
 */
package ads2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import strings.StringDecoder;

public class BannerAd {

    private MaxAdView adView = null;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Mirrors the last start or stop call made through this class. onAdLoaded reads it to decide
     * whether refresh needs restarting.
     */
    private boolean autoRefreshEnabled = true; // Auto refresh is enabled by default

    public BannerAd(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if ( listener != null ) listener.onAdExpanded( ad );
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if ( listener != null ) listener.onAdCollapsed( ad );
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // A banner that loads while detached stops refreshing, and one that loads while
                // attached with refresh off gets it back. Example: after recycle, refresh is off;
                // once addToLayout reattaches the view and a loadAd completes, the else branch
                // restarts refresh.
                if (!isVisible()){
                    stopAutoRefresh();
                }else if (!autoRefreshEnabled) {
                    startAutoRefresh();
                }
                if ( listener != null ) listener.onAdLoaded( ad );
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if ( listener != null ) listener.onAdLoadFailed( s, maxError );
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if ( listener != null ) listener.onAdDisplayed( ad );
                // Tracking runs after the caller's listener, so an exception thrown there would
                // skip the log.
                AdTracker.logAdEvent (StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if ( listener != null ) listener.onAdHidden( ad );
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if ( listener != null ) listener.onAdClicked( ad );
                // Clicks are logged the same way as displays, again after the caller's listener.
                AdTracker.logAdEvent (StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if ( listener != null ) listener.onAdDisplayFailed( ad, error );
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if (revenueListener != null) revenueListener.onAdRevenuePaid(maxAd);
                // Revenue is forwarded first and then logged with the same MaxAd through
                // AdTracker.
                AdTracker.logAdEvent (StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),maxAd);
            }
        });
    }
    public void clean(){
    }
    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }
    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
    /**
     * Android rejects a child view that already has a parent, so call recycle before moving the
     * banner to another layout.
     */
    public void addToLayout(FrameLayout layout, int width, int height){
        layout.addView(adView, new FrameLayout.LayoutParams(width,height));
    }

    /**
     * Checks only attachment to a parent, not actual on-screen visibility. Any exception counts as
     * not visible.
     */
    private boolean isVisible() {
        if (adView != null) {
            try {
                return adView.getParent() != null; // Check if ad view is attached
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public void loadAd(){
        if (adView != null) adView.loadAd();
    }

    public void stopAutoRefresh(){
        if (adView != null) {
            adView.stopAutoRefresh();
            // The flag changes only when the view exists, so it stays in step with the real
            // refresh state.
            autoRefreshEnabled = false;
        }
    }

    public void startAutoRefresh(){
        if (adView != null){
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }
    public ViewParent getParent(){
        return  adView.getParent();
    }
    public View getView(){
        return  adView;
    }

    /**
     * Stops refresh before detaching. Removal errors are ignored and adView is kept, so
     * addToLayout can attach it again later.
     */
    public void recycle() {
        stopAutoRefresh();
        if ( adView != null ) {
            try {
                if ( adView.getParent() != null ) ((ViewGroup)adView.getParent()).removeView(adView);
            }catch (Exception ignore) {

            }
        }
    }
}
