/*
 * Package-private static slots shared by the billing classes, empty until something assigns them.
 */
package app.billing;

import android.app.Activity;

/** Billing's state: the activity it runs in, the listener of purchases and the developer payload. */
class AppState {
    static Activity currentActivity;
    static PurchaseListener config;
    static String tag;
}
