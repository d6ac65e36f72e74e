/*
 * Makes a widget-named subclass of core.ContextComponent that passes its context and placement
 * string straight to the parent constructor.
 */
package app.widget;

import android.content.Context;

public class ContextWidget extends core.ContextComponent {
    public ContextWidget(Context context, String placement) {
        super(context, placement);
    }
}
