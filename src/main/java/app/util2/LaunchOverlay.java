/*
 * Manages a single full-screen overlay through a process-wide instance: attachTo builds a
 * RelativeLayout with the launcher_mask background and adds it to a caller-supplied root, and
 * fadeOutAndRemove animates its alpha to zero over 500 ms and then detaches it. The overlayView
 * field is the state shared between the two calls, so attachTo must run first. Calling attachTo
 * again overwrites the field without removing the earlier view, which then stays in its root.
 */
package app.util2;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

/**
 * LaunchOverlay
 * <pre>
 * Handles the launch overlay. A singleton.
 * </pre>
 */
public class LaunchOverlay {

    /**
     * Created eagerly; the lint suppression covers the overlay View field, which keeps the
     * Activity it was built with reachable while attached.
     */
    @SuppressLint("StaticFieldLeak")
    private static LaunchOverlay instance = new LaunchOverlay();

    public static LaunchOverlay getInstance() {
        return instance;
    }

    //==============================================================================================

    private View overlayView;

    /**
     * Layout params depend on the root type: FrameLayout gets match-parent in both directions,
     * centred; RelativeLayout gets full width and wrap-content height pinned to the bottom; any
     * other root keeps the match-parent params set in createOverlayLayout.
     */
    public void attachTo(Activity activity, ViewGroup root) {
        overlayView = createOverlayLayout(activity);
        if (root instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            root.addView(overlayView, layoutParams);
        } else if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(overlayView, layoutParams);
        } else {
            root.addView(overlayView);
        }
    }

    /**
     * The container has no children, so what it shows comes only from its background drawable.
     */
    private View createOverlayLayout(Activity activity) {

        RelativeLayout container = new RelativeLayout(activity);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        container.setBackgroundResource(R.drawable.launcher_mask);

        return container;
    }

    public void fadeOutAndRemove() {
        // Does nothing when no overlay was attached or it was already removed, so calling it twice
        // after the fade ends has no effect.
        if (overlayView != null && overlayView.getParent() != null) {
            overlayView
                    .animate()
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) {}
                        @Override public void onAnimationCancel(Animator animation) {}
                        @Override public void onAnimationRepeat(Animator animation) {}
                        @Override public void onAnimationEnd(Animator animation) {
                            // Checks the parent again because the view may have been detached
                            // elsewhere during the 500 ms fade; clearing the field releases the
                            // view and turns later calls into no-ops.
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup)overlayView.getParent()).removeView(overlayView);
                            }
                            overlayView = null;
                        }
                    })
                    .start();
        }
    }
}
