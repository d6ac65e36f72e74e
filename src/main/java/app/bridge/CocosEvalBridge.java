/*
 * Sends events to JavaScript in the newer Cocos runtime using the same steps: report requires an
 * active ActivityTracker and builds a script around the escaped payload. When the current activity
 * is a CocosActivity, it queues evalString onto the game thread.
 */
package app.bridge;

import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import strings.StringDecoder;
import app.tracking.AbstractEventReporter;
import app.tracking.ActivityTracker;

/**
 * Reporter for the Cocos runtime; forwards events to JS via
 * {@code evalString} on the game thread.
 */
public class CocosEvalBridge extends AbstractEventReporter {
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean report(String cb, String payload) {
        if (!ActivityTracker.getInstance().active) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        final String script = StringDecoder.decode(new byte[]{}, "") + cb + StringDecoder.decode(new byte[]{}, "") + escape(payload) + StringDecoder.decode(new byte[]{}, "");
        if (ActivityTracker.getInstance().activity instanceof CocosActivity) {
            // The game thread is reached through the static CocosHelper rather than the activity,
            // so the instanceof check only decides whether to post.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(script);
                }
            });
            // Returns as soon as the task is queued, before evalString has run.
            return true;
        }
        return false;
    }
}
