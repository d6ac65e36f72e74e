package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for appcompat's alert dialog: the platform's alert dialog does the work. */
public class AlertDialog extends AppCompatDialog {
    private final android.app.AlertDialog platform;

    AlertDialog(Context context, android.app.AlertDialog platform) {
        super(context);
        this.platform = platform;
    }

    /**
     * Only show and isShowing reach the platform dialog; dismiss and other inherited Dialog
     * methods act on this unshown wrapper, unlike appcompat, whose AlertDialog is the dialog
     * shown.
     */
    @Override
    public void show() {
        platform.show();
    }

    @Override
    public boolean isShowing() {
        return platform.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final android.app.AlertDialog.Builder platform;

        public Builder(Context context) {
            this.context = context;
            this.platform = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            platform.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            platform.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            platform.setNeutralButton(text, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            platform.setOnCancelListener(listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(context, platform.create());
        }
    }
}
