package com.fenreria.sdk.core.image;

import android.graphics.Bitmap;

/** Stand-in for the Fenreria ad SDK's bitmap callback. */
public interface BitmapDataCallback {
    void onResult(Bitmap bitmap);

    void onFailure();
}
