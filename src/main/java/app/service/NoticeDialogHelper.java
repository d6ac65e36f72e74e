/*
 * Shows one message dialog over the tracked foreground activity. Its positive button opens a store
 * page or a link, and its neutral button can end the process. The singleton keeps the last created
 * dialog so that a second one is refused while it is showing. A suppressed flag, once set, makes
 * every later call return early for the rest of the process.
 */
package app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import com.appsflyer.AppGlobals;

import strings.StringDecoder;
import app.tracking.ActivityTracker;
import app.util2.AppHelper;
import app.util2.AppInfo;

public class NoticeDialogHelper {

    private static final NoticeDialogHelper sInstance = new NoticeDialogHelper();

    public static NoticeDialogHelper getInstance() {
        return sInstance;
    }

    /**
     * Hold the most recently created dialogs; showNoticeDialog checks whether either is still
     * showing before building another.
     */
    private Dialog dialog = null;
    private AppCompatDialog compatDialog = null;

    /**
     * Set only when a dialog with exitOnDismiss false is cancelled, and never cleared.
     */
    private boolean suppressed = false;

    private NoticeDialogHelper() {

    }

    /**
     * Tries pkg first, then url, then this app's own package. Example: empty pkg with a url set
     * opens the url. Any exception is printed and dropped, so a failing intent does not escape the
     * button click.
     */
    private void openStoreOrUrl(Activity activity, String pkg, String url) {
        try {
            if (!TextUtils.isEmpty(pkg)) {
                AppHelper.openStoreLink(activity, pkg, AppServiceFacade.getInstance().getRemoteConfig());
            } else if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
                activity.startActivity(intent);
            } else {
                AppHelper.openStoreLink(activity, AppInfo.getPackageName(AppGlobals.getContext()), AppServiceFacade.getInstance().getRemoteConfig());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without showing anything when no activity is active, when suppressed is set, when
     * the activity is missing or destroyed, or when a previous dialog is still showing.
     */
    public void showNoticeDialog(String content, final boolean exitOnDismiss, final String pkg, final String url) {
        if (!ActivityTracker.getInstance().active) {
            return;
        }
        if (suppressed) {
            return;
        }

        // Empty or null content is replaced with a built-in message.
        if (TextUtils.isEmpty(content)) {
                content = StringDecoder.decode(new byte[]{}, "");
        }
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if (activity instanceof Activity) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            if (compatDialog != null && compatDialog.isShowing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(content);
            builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openStoreOrUrl(activity, pkg, url);
                }
            });
            // Closes the dialog and exits only when exitOnDismiss is true. It does not set
            // suppressed, so a later call can show the dialog again.
            builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (exitOnDismiss) {
                        System.exit(0);
                    }
                }
            });
            // Back press or an outside touch either ends the process or suppresses all later
            // notices.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exitOnDismiss) {
                        System.exit(0);
                    } else {
                        suppressed = true;
                    }
                }
            });
            // Stored before show so that the showing check blocks duplicates on the next call.
            dialog = builder.create();
            dialog.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage(content);
            builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openStoreOrUrl(activity, pkg, url);
                }
            });
            builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (exitOnDismiss) {
                        System.exit(0);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exitOnDismiss) {
                        System.exit(0);
                    } else {
                        suppressed = true;
                    }
                }
            });
            compatDialog = builder.create();
            compatDialog.show();
        }
    }

}
