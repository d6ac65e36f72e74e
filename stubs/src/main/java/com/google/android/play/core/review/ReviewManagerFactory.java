package com.google.android.play.core.review;

import android.content.Context;

/** Stand-in for Play Core's review manager factory. */
public class ReviewManagerFactory {

    /**
     * Context ignored here; Play Core's factory uses it.
     */
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
