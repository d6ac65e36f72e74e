/*
 * Routes icon-style ad requests to three providers: SpinAdsSdk, TorroNoBridge and
 * RewardedAdManager. init installs listeners on the first two SDKs. applyIconConfig reads a JSON
 * array of placement entries with x and y values into a ContextDialog and a ContextWidget held in
 * fields. The SpinAdsSdk show and open calls ask the ContextDialog's canPerform, the TorroNoBridge
 * show call asks the ContextWidget's, and each returns early on refusal. The listeners feed opens
 * and clicks back through recordShow. While a field is still null, its gate is skipped and its
 * events are not counted, so init and applyIconConfig are expected to run before the show methods.
 */
package ads;

import android.text.TextUtils;
import android.util.Log;

import com.spin.ok.gp.utils.Error;

import app.core2.AppHolder;
import app.torrono.bridge.TorroNoBridge;
import app.torrono.bridge.InteractiveAdListener;
import models.AdInfo;
import rewardedads.RewardedAdManager;
import spinads.SpinAdsListener;
import spinads.SpinAdsSdk;
import strings.StringDecoder;
import app.widget.ContextDialog;
import app.widget.ContextWidget;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconAdsManager {
    private final String TAG = StringDecoder.decode(new byte[]{ }, "");
    /**
     * Created eagerly, so every caller of getInstance shares the two icon fields below.
     */
    private final static IconAdsManager INSTANCE = new IconAdsManager();
    /**
     * Set only by applyIconConfig. While null, okSpinShowIconAd and okSpinOpenInteractive run
     * without a limit check, and interactive opens are not recorded.
     */
    private ContextDialog interactiveIcon = null;
    /**
     * Set only by applyIconConfig. While null, torroNoShowIconAd runs without a limit check, and
     * clicks are not recorded.
     */
    private ContextWidget flatIcon = null;

    public static IconAdsManager getInstance() {
        return INSTANCE;
    }

    private boolean isDebugMode() {
        return AppHolder.isLoggable();
    }

    public void init() {
        // Of all the SpinAdsSdk callbacks, only onInteractiveOpen does anything. Load, icon and
        // offer-wall events are received and dropped.
        SpinAdsSdk.getInstance().setListener(new SpinAdsListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(Error adsError) {

            }

            @Override
            public void onIconReady(String placement) {

            }

            @Override
            public void onIconLoadFailed(String placement, Error adsError) {

            }

            @Override
            public void onIconShowFailed(String placement, Error adsError) {

            }

            @Override
            public void onIconClick(String placement) {

            }

            @Override
            public void onInteractiveOpen(String placement) {
                // The null check covers opens that arrive before applyIconConfig has built the
                // dialog.
                if (interactiveIcon != null) {
                    interactiveIcon.recordShow();
                }
            }

            @Override
            public void onInteractiveOpenFailed(String placement, Error adsError) {

            }

            @Override
            public void onInteractiveClose(String placement) {

            }

            @Override
            public void onOfferWallOpen(String placement) {

            }

            @Override
            public void onOfferWallClose(String placement) {

            }

            @Override
            public void onOfferWallOpenFailed(String placement, Error adsError) {

            }
        });

        // Of the TorroNoBridge callbacks, only onAdClick acts.
        TorroNoBridge.getInstance().setListener(new InteractiveAdListener() {
            @Override
            public void onAdLoaded(String placement) {

            }

            @Override
            public void onAdError(AdInfo err, String placement) {

            }

            @Override
            public void onAdShown(String placement) {

            }

            @Override
            public void onAdClick(String placement) {
                // It is a click, not onAdShown, that counts against the ContextWidget here.
                if (flatIcon != null) {
                    flatIcon.recordShow();
                }
            }

            @Override
            public void onAdClose(String placement) {

            }
        });
    }

    /**
     * Each element is handled on its own: a bad element keeps its defaults and does not stop the
     * loop. A null or empty array leaves both icon objects as they were, but the debug reset below
     * still runs.
     */
    public void applyIconConfig(JSONArray array) {
        Log.v(TAG, StringDecoder.decode(new byte[]{  }, ""));
        if(array != null && array.length() > 0) {
            for(int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for a non-object element. The obj.opt call then
                // throws, the catch below swallows it, and the entry reaches the placement
                // comparison with its default placement and -1 coordinates.
                JSONObject obj = array.optJSONObject(i);
                String placement = StringDecoder.decode(new byte[]{  }, "");
                int x = -1;
                int y = -1;

                try {
                    Object objPlacement = obj.opt(StringDecoder.decode(new byte[]{  }, ""));
                    if(objPlacement != null) {
                        placement = objPlacement.toString();
                    }

                    Object objX = obj.opt(StringDecoder.decode(new byte[]{  }, ""));
                    if(objX != null) {
                        String value = objX.toString();
                        try {
                            // Parsing through Double accepts a JSON number or a numeric string and
                            // truncates toward zero. For example 12.7 gives 12 and -0.5 gives 0,
                            // while unparsable text leaves -1.
                            x = (int)Double.parseDouble(value);
                        } catch (Exception err) {
                            x = -1;
                        }
                    }

                    Object objY = obj.opt(StringDecoder.decode(new byte[]{  }, ""));
                    if(objY != null) {
                        String value = objY.toString();
                        try {
                            y = (int)Double.parseDouble(value);
                        } catch (Exception err) {
                            y = -1;
                        }
                    }

                    Log.v(TAG, StringDecoder.decode(new byte[]{  }, "") + placement + StringDecoder.decode(new byte[]{  }, "") + x + StringDecoder.decode(new byte[]{  }, "") + y);
                } catch (Exception err) {
                    // values that could not be read keep -1
                }

                // A later matching entry replaces the object built by an earlier one, so with
                // duplicates the last entry's placement and coordinates are used.
                if(TextUtils.equals(placement, StringDecoder.decode(new byte[]{  }, ""))) {
                    interactiveIcon = new ContextDialog(AppHolder.getApplication(), placement);
                    interactiveIcon.setX(x);
                    interactiveIcon.setY(y);
                } else if(TextUtils.equals(placement, StringDecoder.decode(new byte[]{  }, ""))) {
                    flatIcon = new ContextWidget(AppHolder.getApplication(), placement);
                    flatIcon.setX(x);
                    flatIcon.setY(y);
                }
            }

        }

        // While AppHolder.isLoggable() is true, both icon objects are reset after every config
        // pass.
        if (isDebugMode()) {
            if (interactiveIcon != null) {
                interactiveIcon.reset();
               }

            if (flatIcon != null) {
                flatIcon.reset();
            }
        }
    }

    /**
     * The fenreRia calls go straight to RewardedAdManager with no local canPerform gate, and
     * zoomIn is only passed through.
     */
    public void fenreRiaShowIconAd(String placement, int x, int y, int left, int top, boolean zoomIn) {
        RewardedAdManager.getInstance().showAd(placement, x, y, left, top, zoomIn);
    }

    public void fenreRiaHideIconAd(String placement) {
        RewardedAdManager.getInstance().hideAd(placement);
    }

    /**
     * Loading, readiness and hiding for SpinAdsSdk are plain pass-throughs with no limit check.
     */
    public void okSpinLoadIconAd(String placement) {
        SpinAdsSdk.getInstance().loadIcon(placement);
    }

    public boolean okSpinIsIconReady(String placement) {
        return SpinAdsSdk.getInstance().isIconReady(placement);
    }

    public void okSpinShowIconAd(String placement, int x, int y, int left, int top) {
        if (interactiveIcon != null) {
            // A refusal returns silently, and the caller gets no signal that nothing was shown.
            if (!interactiveIcon.canPerform()) {
                return;
            }
        }
        SpinAdsSdk.getInstance().showIcon(placement, x, y, left, top);
    }

    public void okSpinHideIconAd(String placement) {
        SpinAdsSdk.getInstance().hideIcon(placement);
    }

    public boolean okSpinIsInteractiveReady(String placement) {
        return SpinAdsSdk.getInstance().isInteractiveReady(placement);
    }

    public void okSpinOpenInteractive(String placement) {
        if (interactiveIcon != null) {
            // The same ContextDialog gate as for icons applies, so icon shows and interactive
            // opens share one limit.
            if (!interactiveIcon.canPerform()) {
                return;
            }
        }
        SpinAdsSdk.getInstance().openInteractive(placement);
    }

    public void torroNoShowIconAd(String placement, int x, int y, int left, int top) {
        if (flatIcon != null) {
            // TorroNoBridge shows are limited by the ContextWidget, which counts clicks rather
            // than shows.
            if (!flatIcon.canPerform()) {
                return;
            }
        }
        TorroNoBridge.getInstance().showInteractive(placement, x, y, left, top);
    }

    public void torroNoHideIconAd(String placement) {
        TorroNoBridge.getInstance().hideInteractive(placement);
    }
}
