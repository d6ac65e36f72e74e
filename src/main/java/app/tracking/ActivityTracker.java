/*
 * Process-wide singleton that keeps the current Activity and forwards the created, resumed, paused
 * and destroyed lifecycle events to AppServiceFacade. attach hands the reporter to AdEventTracker,
 * stores the activity and starts AdFacade in the given container. The first resume also attaches
 * LaunchOverlay to the activity's content view. Resume and pause set AppGlobals.inForeground.
 */
package app.tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdFacade;
import app.service.AppServiceFacade;
import strings.StringDecoder;
import app.util2.LaunchOverlay;
import com.appsflyer.AppGlobals;

public class ActivityTracker {
  /**
   * Created eagerly, so getInstance needs no locking and always returns the same object.
   */
  private static ActivityTracker instance = new ActivityTracker();
  public boolean active;
  public boolean attached;
  public Activity activity;
  /**
   * Latches true after the first resume, so the overlay attach is tried at most once, even if that
   * attempt throws.
   */
  private boolean bannerShown;

  private ActivityTracker() {
    bannerShown = false;
    attached = false;
    activity = null;
    active = false;
  }

  public static ActivityTracker getInstance() {
    return instance;
  }

  public Activity getActivity() {
    return activity;
  }

  public void attach(Activity activity, EventReporter reporter, ViewGroup container) {
    // The reporter is set before AdFacade.start, so any ad event raised during start already finds
    // it.
    AdEventTracker.getInstance().setReporter(reporter);
    this.activity = activity;
    attached = true;
    AdFacade.getInstance().start(activity, container);
  }

  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    AppServiceFacade.getInstance().onActivityCreated(activity, savedInstanceState);
  }

  public void onActivityResumed(@NonNull Activity activity) {
    AppGlobals.inForeground = true;
    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + activity.getClass().getSimpleName());
    if (!bannerShown) {
      try {
        // android.R.id.content is the root of the activity's own layout. A failure here is only
        // printed and does not stop the forwarding to AppServiceFacade below.
        LaunchOverlay.getInstance().attachTo(activity, (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Set outside the try, so a failed attach is not retried on later resumes.
      bannerShown = true;
    }
    AppServiceFacade.getInstance().onActivityResumed(activity);
  }

  public void onActivityPaused(@NonNull Activity activity) {
    AppGlobals.inForeground = false;
    AppServiceFacade.getInstance().onActivityPaused(activity);
  }

  public void onActivityDestroyed(@NonNull Activity activity) {
    AppServiceFacade.getInstance().onActivityDestroyed(activity);
  }

  /**
   * Result, start and stop events are accepted here but have no effect.
   */
  public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {}

  public void onActivityStarted(@NonNull Activity activity) {}
  public void onActivityStopped(@NonNull Activity activity) {}

  /**
   * Callback shape for an event type paired with its data.
   */
  public interface OnEventListener {
    void onEvent(String type, String data);
  }
}
