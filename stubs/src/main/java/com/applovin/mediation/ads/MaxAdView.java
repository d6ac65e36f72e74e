package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's banner view: a plain labelled bar that loads when asked (or fails, for the units a test
 * has named in {@link StandInAd#failLoads}). A loaded banner that comes on screen is displayed, and its revenue paid.
 */
public class MaxAdView extends TextView {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loaded;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandInAd.FAILING.contains(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no fill"));
                return;
            }
            loaded = true;
            listener.onAdLoaded(new MaxAd(adUnitId));
            if (isAttachedToWindow()) display();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) display();
    }

    private void display() {
        MaxAd ad = new MaxAd(adUnitId);
        listener.onAdDisplayed(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
    }

    /**
     * Both do nothing: a banner here loads only when loadAd is called, whereas MAX reloads banners
     * on a timer until auto-refresh is stopped.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
