package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for appcompat's dialog. */
public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context) {
        // Plain Dialog only; appcompat's version also sets up its delegate.
        super(context);
    }
}
