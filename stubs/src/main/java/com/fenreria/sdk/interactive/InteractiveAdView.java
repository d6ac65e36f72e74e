package com.fenreria.sdk.interactive;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the Fenreria ad SDK's interactive icon: a plain labelled square of the size asked for. */
public class InteractiveAdView extends TextView {

    public InteractiveAdView(Activity activity) {
        super(activity);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        setTextColor(Color.WHITE);
    }

    public void showAd(int width, int height, boolean closeable, String placement) {
        // the parent's kind of params, resized
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) params = new ViewGroup.LayoutParams(width, height);
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }
}
