/*
 * Chooses and shows rewarded ads from an ordered list of FrequencyLimiter adapters, held by a
 * lazily created singleton. init fills the list with one default adapter. The two load methods
 * rebuild it from configuration entries instead: each entry gives a type, which picks the adapter
 * class, plus a total cap and a loop count. Every adapter reports to one internal
 * FrequencyListener. That listener forwards each event to the external listener and, when an ad
 * closes, may reset loop counts. showRewardedVideo walks the list in order and triggers the first
 * adapter allowed to play. It falls back to the first ready adapter, and after that to
 * RewardedAdManager when no adapter is ready or the list is empty.
 */
package app.ads;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppGlobals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;
import app.frequency.FrequencyLimiter;
import app.frequency.FrequencyListener;
import ads.reward.RewardAdAdapter;
import ads.reward.RewardVideoAdapter;

public class RewardedManager {

    private static RewardedManager instance;

    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * The list order is the priority order for showing. The constructor makes the list, and later
     * code only clears it and refills it.
     */
    private List<FrequencyLimiter> rewardedAds = null;

    /**
     * Set by showRewardedVideo when a show needed its loop counts reset. When an ad closes, this
     * flag makes reloadPendingAds reset them again. Nothing clears it except the next
     * showRewardedVideo call.
     */
    private boolean pendingLoad = false;
    private FrequencyListener listener;

    /**
     * Builds the instance on the first call and returns the same one after that.
     */
    public static RewardedManager getInstance() {
        if (instance == null) {
            instance = new RewardedManager();
        }
        return instance;
    }

    private RewardedManager() {
        rewardedAds = new ArrayList<>();
        // Every adapter built here gets this listener. It reads getListener() when each event
        // arrives, so setListener can be called after the adapters exist. While no listener is
        // set, events are dropped.
        adListener = new FrequencyListener() {
            @Override
            public void onAdLoaded(FrequencyLimiter instance) {
                if (getListener() != null) {
                    getListener().onAdLoaded(instance);
                }
            }

            @Override
            public void onAdShown(FrequencyLimiter instance) {
                if (getListener() != null) {
                    getListener().onAdShown(instance);
                }
            }

            @Override
            public void onAdRewarded(FrequencyLimiter instance) {
                if (getListener() != null) {
                    getListener().onAdRewarded(instance);
                }
            }

            @Override
            public void onAdClicked(FrequencyLimiter instance) {
                if (getListener() != null) {
                    getListener().onAdClicked(instance);
                }
            }

            @Override
            public void onAdClosed(FrequencyLimiter instance) {
                if (getListener() != null) {
                    getListener().onAdClosed(instance);
                }
                // Runs after the external listener has been told, on every close, but has an
                // effect only while pendingLoad is set.
                reloadPendingAds();
            }
        };
    }

    /**
     * Replaces any existing list with a single RewardAdAdapter. Its total cap and loop count are
     * not set here.
     */
    public void init() {
        rewardedAds.clear();
        RewardAdAdapter adAdapter = new RewardAdAdapter(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
        adAdapter.setListener(adListener);
        rewardedAds.add(adAdapter);
    }

    public void setListener(FrequencyListener listener) {
        this.listener = listener;
    }

    public FrequencyListener getListener() {
        return listener;
    }

    private FrequencyListener adListener;

    /**
     * Returns whatever AppGlobals.isDebuggable() reports. The load methods reset their adapters
     * only when this is true.
     */
    private boolean isSdkInitialized() {
        return AppGlobals.isDebuggable();
    }

    /**
     * Rebuilds the adapter list from a JSON array of entries. A null array, an empty array, or any
     * exception outside the per-entry parsing leaves a single default RewardAdAdapter.
     */
    public void loadAdsFromJson(JSONArray listOfAds) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (listOfAds != null && listOfAds.length() > 0) {
                rewardedAds.clear();
                for (int i = 0; i < listOfAds.length(); i++) {
                    // optJSONObject returns null for an element that is not an object. The opt
                    // call below then throws, the inner catch handles it, and the entry is still
                    // added with the starting type and both counts at -1.
                    JSONObject ads = listOfAds.optJSONObject(i);
                    String adsType = StringDecoder.decode(new byte[]{}, "");
                    int maxTotal = -1;
                    int loopCount = -1;
                    try {
                        // This cast throws if the value is not a String. Because the cast comes
                        // first, such an entry keeps the starting type and both counts at -1.
                        adsType = (String) ads.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object total = ads.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (total != null) {
                            String totalText = total.toString();
                            try {
                                // A number goes through toString and Double.parseDouble, then is
                                // truncated. For example, "3.7" gives 3 and a numeric 5 gives 5.
                                // Text that does not parse as a number leaves -1 in place.
                                maxTotal = (int) Double.parseDouble(totalText);
                            } catch (Exception e) {
                                // not a number: keep -1
                            }
                        }

                        Object loop = ads.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (loop != null) {
                            String loopText = loop.toString();
                            try {
                                loopCount = (int) Double.parseDouble(loopText);
                            } catch (Exception e) {
                                // not a number: keep -1
                            }
                        }
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adsType + StringDecoder.decode(new byte[]{}, "") + maxTotal + StringDecoder.decode(new byte[]{}, "") + loopCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a match with the second value builds a RewardVideoAdapter. The first
                    // match and any other type both build a RewardAdAdapter with the given type
                    // string, so an unknown entry still goes into the list.
                    if (TextUtils.equals(adsType, StringDecoder.decode(new byte[]{}, ""))) {
                        FrequencyLimiter adapter = new RewardAdAdapter(AppGlobals.getContext(), adsType);
                        adapter.setMaxTotal(maxTotal);
                        adapter.setLoopCount(loopCount);
                        adapter.setListener(adListener);
                        rewardedAds.add(adapter);
                    } else if (TextUtils.equals(adsType, StringDecoder.decode(new byte[]{}, ""))) {
                        FrequencyLimiter adapter = new RewardVideoAdapter(AppGlobals.getContext(), adsType);
                        adapter.setMaxTotal(maxTotal);
                        adapter.setLoopCount(loopCount);
                        adapter.setListener(adListener);
                        rewardedAds.add(adapter);
                    } else {
                        FrequencyLimiter adapter = new RewardAdAdapter(AppGlobals.getContext(), adsType);
                        adapter.setMaxTotal(maxTotal);
                        adapter.setLoopCount(loopCount);
                        adapter.setListener(adListener);
                        rewardedAds.add(adapter);
                    }
                }
            } else {
                rewardedAds.clear();
                RewardAdAdapter adapter = new RewardAdAdapter(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
                adapter.setListener(adListener);
                rewardedAds.add(adapter);
            }
        } catch (Exception e) {
            rewardedAds.clear();
            RewardAdAdapter adapter = new RewardAdAdapter(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
            adapter.setListener(adListener);
            rewardedAds.add(adapter);
        }

        // Adapters are reset only when isSdkInitialized is true. Otherwise they keep whatever
        // state their constructors gave them.
        if (isSdkInitialized()) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    FrequencyLimiter ad = rewardedAds.get(i);
                    ad.reset();
                }
            }
        }
    }

    /**
     * Same rules as loadAdsFromJson, but each entry is a Map. A null entry makes get throw, which
     * the inner catch handles. Values are read through toString, so an Integer 3 and the text "3"
     * both give 3.
     */
    public void loadAdsFromMap(List<Map<String, Object>> listOfAds) {

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (listOfAds != null && listOfAds.size() > 0) {
                rewardedAds.clear();
                for (int i = 0; i < listOfAds.size(); i++) {
                    Map<String, Object> ads = listOfAds.get(i);
                    String adsType = StringDecoder.decode(new byte[]{}, "");
                    int maxTotal = -1;
                    int loopCount = -1;
                    try {
                        adsType = (String) ads.get(StringDecoder.decode(new byte[]{}, ""));
                        Object total = ads.get(StringDecoder.decode(new byte[]{}, ""));
                        if (total != null) {
                            String totalText = total.toString();
                            try {
                                maxTotal = (int) Double.parseDouble(totalText);
                            } catch (Exception e) {
                                // not a number: keep -1
                            }
                        }

                        Object loop = ads.get(StringDecoder.decode(new byte[]{}, ""));
                        if (loop != null) {
                            String loopText = loop.toString();
                            try {
                                loopCount = (int) Double.parseDouble(loopText);
                            } catch (Exception e) {
                                // not a number: keep -1
                            }
                        }
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adsType + StringDecoder.decode(new byte[]{}, "") + maxTotal + StringDecoder.decode(new byte[]{}, "") + loopCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(adsType, StringDecoder.decode(new byte[]{}, ""))) {
                        FrequencyLimiter adapter = new RewardAdAdapter(AppGlobals.getContext(), adsType);
                        adapter.setMaxTotal(maxTotal);
                        adapter.setLoopCount(loopCount);
                        adapter.setListener(adListener);
                        rewardedAds.add(adapter);
                    } else if (TextUtils.equals(adsType, StringDecoder.decode(new byte[]{}, ""))) {
                        FrequencyLimiter adapter = new RewardVideoAdapter(AppGlobals.getContext(), adsType);
                        adapter.setMaxTotal(maxTotal);
                        adapter.setLoopCount(loopCount);
                        adapter.setListener(adListener);
                        rewardedAds.add(adapter);
                    } else {
                        FrequencyLimiter adapter = new RewardAdAdapter(AppGlobals.getContext(), adsType);
                        adapter.setMaxTotal(maxTotal);
                        adapter.setLoopCount(loopCount);
                        adapter.setListener(adListener);
                        rewardedAds.add(adapter);
                    }
                }
            } else {
                rewardedAds.clear();
                RewardAdAdapter adapter = new RewardAdAdapter(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
                adapter.setListener(adListener);
                rewardedAds.add(adapter);
            }
        } catch (Exception e) {
            rewardedAds.clear();
            RewardAdAdapter adapter = new RewardAdAdapter(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""));
            adapter.setListener(adListener);
            rewardedAds.add(adapter);
        }

        if (isSdkInitialized()) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    FrequencyLimiter ad = rewardedAds.get(i);
                    ad.reset();
                }
            }
        }
    }

    public boolean hasRewardedVideo(String placement) {
        boolean result = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                FrequencyLimiter ad = rewardedAds.get(i);
                // The test holds result once it becomes true, so this loop returns true if any
                // adapter is ready. For example, readiness [false, true, false] gives true.
                if (ad.isReady() || result) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            // The list is never null, so this branch runs when it is empty, and the answer then
            // comes from RewardedAdManager.
            result = RewardedAdManager.getInstance().hasRewardedVideo(placement);
        }
        return result;
    }

    /**
     * Ignores the frequency limits and triggers the first adapter that reports ready. If none is
     * ready, the show goes to RewardedAdManager.
     */
    private void showPreferredAd(String placement) {
        boolean shown = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                FrequencyLimiter ad = rewardedAds.get(i);
                if (ad.isReady()) {
                    ad.onTrigger(placement);
                    shown = true;
                    break;
                }
            }
        }
        if (!shown) {
            RewardedAdManager.getInstance().showRewardedVideo(placement);
        }
    }

    /**
     * Puts every adapter's loop count back to its start. pendingLoad stays set, so each later
     * close repeats this until the next show recomputes it.
     */
    private void reloadPendingAds() {
        if (pendingLoad) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    FrequencyLimiter ad = rewardedAds.get(i);
                    ad.resetLoopCount();
                }
            }
        }
    }

    public void showRewardedVideo(String placement) {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            boolean isShowNewerAd = false;
            boolean resetLoop = false;
            int adsCount = rewardedAds.size();
            // A single adapter is shown only if it is ready, but its loop is reset every time,
            // whatever the outcome.
            if (adsCount == 1) {
                FrequencyLimiter ad = rewardedAds.get(0);
                if (ad.isReady()) {
                    ad.onTrigger(placement);
                    isShowNewerAd = true;
                }
                resetLoop = true;
            } else {
                // Triggers the first adapter, in list order, that canPerform. Any adapter that
                // cannot perform and is not limited asks for a loop reset, as does a last adapter
                // that is limited or near its limit. For example, take two adapters where the
                // first is limited and the second can perform and is near its limit: the second
                // plays and the loops are reset.
                for (int i = 0; i < adsCount; i++) {
                    FrequencyLimiter ad = rewardedAds.get(i);
                    if (ad.canPerform()) {
                        if (ad.isNearLimit() && i == adsCount - 1) {
                            resetLoop = true;
                        }
                        ad.onTrigger(placement);
                        isShowNewerAd = true;
                        break;
                    } else {
                        if (!ad.isLimited()) {
                            resetLoop = true;
                        } else {
                            if (i == adsCount - 1) {
                                resetLoop = true;
                            }
                        }
                    }
                }

            }
            // When no adapter passed the frequency checks, the first ready adapter is shown even
            // if it is limited, and failing that RewardedAdManager shows the ad.
            if (!isShowNewerAd) {
                showPreferredAd(placement);
            }
            // Recomputed on every show. When a reset is needed, the loop counts are reset at once
            // and again when the ad closes.
            pendingLoad = false;
            if (resetLoop) {
                pendingLoad = true;
                for (int i = 0; i < rewardedAds.size(); i++) {
                    FrequencyLimiter ad = rewardedAds.get(i);
                    ad.resetLoopCount();
                }
            }
        } else {
            // An empty list sends the whole show to RewardedAdManager.
            RewardedAdManager.getInstance().showRewardedVideo(placement);
        }
    }
}
