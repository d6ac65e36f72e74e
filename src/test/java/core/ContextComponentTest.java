/*
 * Checks the two show limits: ContextDialog's total count is stored under its key, so it outlasts
 * the instance until reset, while ContextWidget's per-session count starts again with each new
 * instance.
 */
package core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.widget.ContextDialog;
import app.widget.ContextWidget;

@RunWith(RobolectricTestRunner.class)
public class ContextComponentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void totalLimitHoldsAcrossSessionsUntilReset() {
        ContextDialog icon = new ContextDialog(context, "home");
        icon.setX(2);
        // With setX(2), one recorded show still allows another, and the second blocks.
        icon.recordShow();
        assertTrue(icon.canPerform());
        icon.recordShow();
        assertFalse(icon.canPerform());
        // A new instance under the same key "home" reads the two shows recorded by the first.
        ContextDialog again = new ContextDialog(context, "home");
        again.setX(2);
        assertFalse(again.canPerform());
        again.reset();
        assertTrue(again.canPerform());
    }

    @Test
    public void sessionLimitStartsAgainInANewSession() {
        ContextWidget icon = new ContextWidget(context, "shop");
        icon.setY(1);
        icon.recordShow();
        assertFalse(icon.canPerform());
        // A new instance under "shop" starts a new session, so the show recorded by the first one
        // no longer counts.
        ContextWidget next = new ContextWidget(context, "shop");
        next.setY(1);
        assertTrue(next.canPerform());
    }
}
