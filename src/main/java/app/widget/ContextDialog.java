/*
 * Makes a dialog-named subclass of core.ContextComponent that passes its context and placement
 * string straight to the parent constructor.
 */
package app.widget;

import android.content.Context;

public class ContextDialog extends core.ContextComponent {
    public ContextDialog(Context context, String placement) {
        super(context, placement);
    }
}
