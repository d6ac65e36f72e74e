/*
 * Turns mediation ad callbacks into tracking events. logAdEvent normalizes the ad's network name
 * through normalizeNetworkName and records a detailed event with EventTracker. sendEvent then
 * builds an event name from the ad type and status. It sends that name to Attribution.trackEvent
 * and finally invokes a static hook located by reflection. Each step in sendEvent catches its own
 * exceptions and only prints them, so a failure there never reaches the ad listener that called
 * in.
 */
package ads2;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.appsflyer.Attribution;

import analytics.EventTracker;
import com.appsflyer.AppGlobals;
import strings.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdTracker {

    /**
     * Tag used by the Log.e call in normalizeNetworkName when a name has no mapping.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    // Maps a mediation network name to its reported name; unknown names are logged and returned unchanged.
    public static String normalizeNetworkName(String networkName) {
        // Switching on hashCode first narrows the input to at most one candidate. networkName must
        // be non-null, since hashCode is called on it directly and a null would throw
        // NullPointerException.
        switch (networkName.hashCode()) {
            case -2118473762:
                // The equals check guards against a different string that happens to share this
                // hash. On a mismatch, control breaks out of the switch to the fallback below,
                // just as it does for a hash with no case at all.
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -2101398755:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -2101048242:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1911674237:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1815097323:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1797095055:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1721428911:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1654014959:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -1164953351:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -885611305:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -795510179:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -792031545:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case -513187163:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2336756:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2390490:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2424269:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2581482:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 149942051:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 561774310:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 822154038:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 1214795319:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 1536087374:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 1553154373:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
            case 2015979731:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                break;
        }
        // Fallback for every name without a match: the name is logged as an error and returned as
        // given, so callers still get a usable label. For example, a network the switch does not
        // list is reported under its raw SDK name.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + networkName);
        return networkName;
    }

    /**
     * ad must be non-null. Its network name is normalized once, and that same value feeds both
     * EventTracker and sendEvent, so both sinks report an identical label.
     */
    public static void logAdEvent(String status, String adType, MaxAd ad) {
        String network = normalizeNetworkName(ad.getNetworkName());

        // Arguments are positional and interleaved with decoded labels. The ad unit id is passed
        // twice, alongside the ad type, status, revenue, normalized network and network placement.
        EventTracker.logDetailedEvent(
                StringDecoder.decode(new byte[]{}, ""), adType, ad.getAdUnitId(),
                StringDecoder.decode(new byte[]{}, ""), status, ad.getRevenue(),
                StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId(), network, ad.getNetworkPlacement()
        );
        // Runs after the detailed event, so an exception thrown by EventTracker would skip both
        // the attribution call and the hook call.
        sendEvent(adType, status, network);
    }

    private static void sendEvent(String adType, String status, String network) {
        ignore(status, adType);
        // The event name is the ad type, then a decoded separator, then the status. The same
        // string goes to both Attribution and the reflective hook.
        String event = adType + StringDecoder.decode(new byte[]{}, "") + status;
        try {
            // A failure here is printed and swallowed so that the reflective hook below still
            // runs.
            Attribution.trackEvent(event);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Optional reporting hook, resolved by reflection
        try {
            // The class lookup happens on every event. If the class is absent, the
            // ClassNotFoundException is caught below and only printed.
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            // getMethod finds only public methods with exactly the parameter types Context,
            // String, String.
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class, String.class, String.class);
            // The null receiver means the target must be static; an instance method would make
            // invoke throw, and the generic catch absorbs that. Exceptions thrown inside the hook
            // itself arrive wrapped in InvocationTargetException.
            method.invoke(null, AppGlobals.getContext(), event, network);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ignore(String status, String adType) {

    }
}
