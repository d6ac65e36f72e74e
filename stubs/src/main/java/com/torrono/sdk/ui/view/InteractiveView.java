package com.torrono.sdk.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import callbacks.AdLoadListener;

/** Stand-in for the TorroNo ad SDK's interactive icon: a plain labelled square that loads and shows at once. */
public class InteractiveView extends TextView {
    private AdLoadListener listener;

    public InteractiveView(Activity activity) {
        super(activity);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x6a, 0x1b, 0x9a));
        setTextColor(Color.WHITE);
        setOnClickListener(view -> listener.onAdClick());
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded();
        listener.onAdShown();
    }
}
