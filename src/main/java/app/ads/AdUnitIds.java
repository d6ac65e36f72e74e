/*
 * Defines eight public static final string constants. Each one is computed once, when the class is
 * first initialized, by passing a byte array and a key to StringDecoder.decode. Other classes read
 * these fields directly.
 */
package app.ads;

import strings.StringDecoder;

public class AdUnitIds {
    public static final String maxBannerUnitId = StringDecoder.decode(new byte[]{}, "");

    public static final String maxInterstitialUnitId = StringDecoder.decode(new byte[]{}, "");

    public static final String maxRewardUnitId = StringDecoder.decode(new byte[]{}, "");

    public static final String toponAppId = StringDecoder.decode(new byte[]{}, "");

    public static final String toponAppKey = StringDecoder.decode(new byte[]{}, "");

    public static final String toponBannerUnitId = StringDecoder.decode(new byte[]{}, "");

    public static final String toponInterstitialUnitId = StringDecoder.decode(new byte[]{}, "");

    public static final String toponRewardUnitId = StringDecoder.decode(new byte[]{}, "");

}
