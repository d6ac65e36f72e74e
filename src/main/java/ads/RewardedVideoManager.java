/*
 * Chooses which rewarded-video unit plays for a request, honouring each unit's show limits, and
 * falls back to RewardedAdManager when no unit can play. The units are FrequencyLimiter instances
 * built as RewardedVideoAd2 and kept in an ordered list that init, applyConfig or applyConfigList
 * rebuild. Every unit reports to one internal listener, which forwards events to the current
 * external listener and, on close, may reset loop counts. The pendingShow flag carries a reset
 * request from showRewardedVideo to later close events. Until init or a config method fills the
 * list, every request goes to RewardedAdManager.
 */
package ads;

import android.text.TextUtils;
import android.util.Log;

import app.core2.AppHolder;
import app.frequency.FrequencyListener;
import app.frequency.FrequencyLimiter;
import strings.StringDecoder;
import rewardedads.RewardedAdManager;
import videoads.RewardedVideoAd2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardedVideoManager {
    private final String TAG = StringDecoder.decode(new byte[]{ }, "");
    private static RewardedVideoManager instance = null;
    /**
     * One instance is shared by all units. Because it calls getListener at event time, events
     * reach whichever external listener is current, not the one set when the unit was built.
     */
    private FrequencyListener internalListener = null;
    /**
     * May be null, in which case forwarded events are dropped, though the close still triggers
     * loadPendingAds.
     */
    private FrequencyListener listener = null;
    /**
     * Order matters, because showRewardedVideo and showFallbackVideo both try units from index 0
     * upward.
     */
    private List<FrequencyLimiter> rewardedAds = null;
    /**
     * Set or cleared by each showRewardedVideo call that finds units, and read by loadPendingAds
     * on every close.
     */
    private boolean pendingShow = false;

    private RewardedVideoManager() {
        rewardedAds = new ArrayList<>();
        internalListener = new FrequencyListener() {
            @Override
            public void onAdLoaded(FrequencyLimiter impl) {
                if (getListener() != null) {
                    getListener().onAdLoaded(impl);
                }
            }

            @Override
            public void onAdShown(FrequencyLimiter impl) {
                if (getListener() != null) {
                    getListener().onAdShown(impl);
                }
            }

            @Override
            public void onAdRewarded(FrequencyLimiter impl) {
                if (getListener() != null) {
                    getListener().onAdRewarded(impl);
                }
            }

            @Override
            public void onAdClicked(FrequencyLimiter impl) {
                if (getListener() != null) {
                    getListener().onAdClicked(impl);
                }
            }

            @Override
            public void onAdClosed(FrequencyLimiter impl) {
                if (getListener() != null) {
                    getListener().onAdClosed(impl);
                }
                // After the close is forwarded, loop counts are reset if the last
                // showRewardedVideo asked for it.
                loadPendingAds();
            }
        };
    }

    public static RewardedVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardedVideoManager();
        }
        return instance;
    }

    /**
     * Drops every existing unit and installs one default unit with no max or loop count set. A
     * one-unit list takes the size == 1 path in showRewardedVideo.
     */
    public void init() {
        rewardedAds.clear();

        FrequencyLimiter impl = new RewardedVideoAd2(AppHolder.getApplication(), StringDecoder.decode(new byte[]{  }, ""));
        impl.setListener(internalListener);
        rewardedAds.add(impl);
    }

    public void setListener(FrequencyListener l) {
        listener = l;
    }

    public FrequencyListener getListener() {
        return listener;
    }

    private boolean isDebugMode() {
        return AppHolder.isLoggable();
    }

    /**
     * There are three outcomes. A non-empty array rebuilds the list from matching entries only,
     * which leaves it empty if none match. A null or empty array installs the default unit. An
     * exception escaping an entry's own handling also installs the default unit, instead of
     * leaving a partly built list.
     */
    public void applyConfig(JSONArray array) {
        Log.v(TAG, StringDecoder.decode(new byte[]{  }, ""));
        try {
            if (array != null && array.length() > 0) {
                rewardedAds.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    String placement = StringDecoder.decode(new byte[]{  }, "");
                    // -1 is what reaches setMaxTotal and setLoopCount for a missing or unparsable
                    // field. How a unit treats -1 is up to FrequencyLimiter.
                    int maxSessionShows = -1;
                    int loopCount = -1;

                    try {
                        Object objPlacement = obj.opt(StringDecoder.decode(new byte[]{  }, ""));
                        if (objPlacement != null) {
                            placement = objPlacement.toString();
                        }

                        Object objMaxSessionShows = obj.opt(StringDecoder.decode(new byte[]{  }, ""));
                        if (objMaxSessionShows != null) {
                            String value = objMaxSessionShows.toString();
                            try {
                                // Parsing through Double makes 3, 3.0 and "3" all give 3, while
                                // 2.9 truncates to 2.
                                maxSessionShows = (int) Double.parseDouble(value);
                            } catch (Exception err) {
                                maxSessionShows = -1;
                            }
                        }

                        Object objLoopCount = obj.opt(StringDecoder.decode(new byte[]{  }, ""));
                        if (objLoopCount != null) {
                            String value = objLoopCount.toString();
                            try {
                                loopCount = (int) Double.parseDouble(value);
                            } catch (Exception err) {
                                loopCount = -1;
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{  }, "") + placement + StringDecoder.decode(new byte[]{  }, "") + maxSessionShows + StringDecoder.decode(new byte[]{  }, "") + loopCount);
                    } catch (Exception err) {
                        // values that could not be read keep -1
                    }
                    // Only entries whose placement equals the one recognised name become units.
                    // Duplicates each add a separate unit, in array order.
                    if (TextUtils.equals(placement, StringDecoder.decode(new byte[]{  }, ""))) {
                        FrequencyLimiter impl = new RewardedVideoAd2(AppHolder.getApplication(), placement);
                        impl.setMaxTotal(maxSessionShows);
                        impl.setLoopCount(loopCount);
                        impl.setListener(internalListener);
                        rewardedAds.add(impl);
                    }
                    }
            } else {
                rewardedAds.clear();

                FrequencyLimiter impl = new RewardedVideoAd2(AppHolder.getApplication(), StringDecoder.decode(new byte[]{  }, ""));
                impl.setListener(internalListener);
                rewardedAds.add(impl);
            }
        } catch (Exception err) {
            rewardedAds.clear();

            FrequencyLimiter impl = new RewardedVideoAd2(AppHolder.getApplication(), StringDecoder.decode(new byte[]{  }, ""));
            impl.setListener(internalListener);
            rewardedAds.add(impl);
        }

        // In loggable builds, every unit is reset after each config pass, whichever branch built
        // the list.
        if (isDebugMode()) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                        rewardedAds.get(i).reset();
                }
            }
        }
    }

    /**
     * Applies the same rules as applyConfig, but to a list of maps.
     */
    public void applyConfigList(List<Map<String, Object>> array) {
        Log.v(TAG, StringDecoder.decode(new byte[]{  }, ""));
        try {
            if (array != null && array.size() > 0) {
                rewardedAds.clear();
                for (int i = 0; i < array.size(); i++) {
                    Map<String, Object> obj = array.get(i);
                    String placement = StringDecoder.decode(new byte[]{  }, "");
                    int maxSessionShows = -1;
                    int loopCount = -1;

                    try {
                        // Unlike applyConfig, placement is cast directly. A non-String value
                        // throws and is caught below with placement still at its default, and a
                        // missing key sets placement to null.
                        placement = (String) obj.get(StringDecoder.decode(new byte[]{  }, ""));

                        Object objMaxSessionShows = obj.get(StringDecoder.decode(new byte[]{  }, ""));
                        if (objMaxSessionShows != null) {
                            String value = objMaxSessionShows.toString();
                            try {
                                maxSessionShows = (int) Double.parseDouble(value);
                            } catch (Exception err) {
                                maxSessionShows = -1;
                            }
                        }

                        Object objLoopCount = obj.get(StringDecoder.decode(new byte[]{  }, ""));
                        if (objLoopCount != null) {
                            String value = objLoopCount.toString();
                            try {
                                loopCount = (int) Double.parseDouble(value);
                            } catch (Exception err) {
                                loopCount = -1;
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{  }, "") + placement + StringDecoder.decode(new byte[]{  }, "") + maxSessionShows + StringDecoder.decode(new byte[]{18, 13, 84, 13, 20}, "") + loopCount);
                    } catch (Exception err) {
                        // values that could not be read keep -1
                    }
                    if (TextUtils.equals(placement, StringDecoder.decode(new byte[]{  }, ""))) {
                        FrequencyLimiter impl = new RewardedVideoAd2(AppHolder.getApplication(), placement);
                        impl.setMaxTotal(maxSessionShows);
                        impl.setLoopCount(loopCount);
                        impl.setListener(internalListener);
                        rewardedAds.add(impl);
                    }
                }
            } else {
                rewardedAds.clear();

                FrequencyLimiter impl = new RewardedVideoAd2(AppHolder.getApplication(), StringDecoder.decode(new byte[]{  }, ""));
                impl.setListener(internalListener);
                rewardedAds.add(impl);
            }
        } catch (Exception err) {
            rewardedAds.clear();

            FrequencyLimiter impl = new RewardedVideoAd2(AppHolder.getApplication(), StringDecoder.decode(new byte[]{  }, ""));
            impl.setListener(internalListener);
            rewardedAds.add(impl);
        }

        if (isDebugMode()) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    rewardedAds.get(i).reset();
                }
            }
        }
    }

    /**
     * Returns true as soon as any unit in list order reports isReady, ignoring canPerform limits.
     * With an empty list it returns the result of RewardedAdManager.tryShowRewardedAd instead.
     */
    public boolean hasRewardedVideo(String placement) {
        boolean ready = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                FrequencyLimiter impl = rewardedAds.get(i);
                ready = impl.isReady();
                if (ready) {
                    break;
                }
            }
        } else {
            ready = RewardedAdManager.getInstance().tryShowRewardedAd();
        }
        return ready;
    }

    /**
     * Second chance, used when the limit pass played nothing: it plays the first unit that passes
     * isReady without consulting canPerform, and hands off to RewardedAdManager if none is ready.
     */
    private void showFallbackVideo(String placement) {
        boolean handled = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                FrequencyLimiter impl = rewardedAds.get(i);
                if (impl.isReady()) {
                    impl.onTrigger(placement);
                    handled = true;
                    break;
                }
            }
        }

        if (!handled) {
            RewardedAdManager.getInstance().showRewardedAd();
        }
    }

    /**
     * Runs on every close, and resets each unit's loop count only while pendingShow is set.
     */
    private void loadPendingAds() {
        if (pendingShow) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    FrequencyLimiter impl = rewardedAds.get(i);
                    impl.resetLoopCount();
                }
            }
        }
    }

    public void showRewardedVideo(String placement) {
        boolean showed = false;
        boolean shouldLoad = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            int size = rewardedAds.size();
            // A lone unit plays whenever it is ready, with no canPerform check, and a loop-count
            // reset is requested whether or not it played.
            if (size == 1) {
                FrequencyLimiter impl = rewardedAds.get(0);
                if (impl.isReady()) {
                    impl.onTrigger(placement);
                    showed = true;
                }
                shouldLoad = true;
            } else {
                boolean showedLimited = false;
                // the first ad that may still be shown wins
                for (int i = 0; i < size; i++) {
                    FrequencyLimiter impl = rewardedAds.get(i);
                    showedLimited = impl.canPerform();
                    if (showedLimited) {
                        // Playing a unit requests a reset only when that unit is last in the list
                        // and near its limit.
                        if (impl.isNearLimit() && i == size -1) {
                            shouldLoad =true;
                        }
                        impl.onTrigger(placement);
                        showed = true;
                        break;
                    } else {
                        // A refusal from a unit that is not limited requests a reset, as does any
                        // refusal from the last unit.
                        if (!impl.isLimited()) {
                            shouldLoad =true;
                        } else if (i == size -1) {
                            shouldLoad =true;
                        }
                    }
                }
            }
            // showFallbackVideo may still play a unit that canPerform refused, as long as it is
            // ready.
            if (!showed) {
                showFallbackVideo(placement);
            }

            // pendingShow reflects only this call. It is cleared first and set again if a reset
            // was requested, in which case loop counts are reset now and again on each later
            // close.
            pendingShow = false;
            if (shouldLoad) {
                pendingShow = true;
                if (rewardedAds != null && rewardedAds.size() > 0) {
                    for (int i = 0; i < rewardedAds.size(); i++) {
                        FrequencyLimiter impl = rewardedAds.get(i);
                        impl.resetLoopCount();
                    }
                }
            }
        } else {
            // With no units at all, the request goes straight to RewardedAdManager.
            RewardedAdManager.getInstance().showRewardedAd();
        }
    }
}
