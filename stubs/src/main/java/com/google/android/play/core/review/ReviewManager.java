package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play Core's in-app review: there is no store here, so the flow is granted and its launch only logged.
 */
public class ReviewManager {

    /**
     * Finished at once here; Play Core's task completes later.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched from " + activity);
        return new Task<>(null, null);
    }
}
