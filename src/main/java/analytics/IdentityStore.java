package analytics;

import strings.StringDecoder;

/**
 * 应用唯一标识
 * 通过 getUid() 来获取
 */
public class IdentityStore {
    public static String getUid() {
        return AppUtils.loadString(com.appsflyer.AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
    public static long getStoredLong() {
        return AppUtils.loadLong(com.appsflyer.AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), -1);
    }
    public static String getStoredText() {
        return AppUtils.loadString(com.appsflyer.AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
