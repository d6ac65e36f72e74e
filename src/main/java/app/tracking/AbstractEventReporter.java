/*
 * Adapts every EventReporter callback to one abstract report(urlKey, request) call, so a subclass
 * supplies only the sending. Each callback pairs a decoded key with a payload. Strings pass
 * through unchanged, while errors and booleans are concatenated into text, and lists are
 * serialized to JSON with the shared Gson instance. The banner callbacks send an empty payload
 * whatever their argument. Callbacks that return boolean pass report's result back, and void ones
 * drop it. escape helps subclasses that place a payload inside a script string literal.
 */
package app.tracking;

import com.appsflyer.GsonHolder;
import com.appsflyer.GameProduct;
import com.appsflyer.GameEntitlement;
import com.appsflyer.GamePurchase;

import java.util.List;

import strings.StringDecoder;

public abstract class AbstractEventReporter implements EventReporter {
  @Override
  public void onInitSuccess() {
    report(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
  }

  @Override
  public void onConversionFailure(String err) {
    // The "" + err concatenation turns a null err into the text "null" rather than passing null
    // on.
    report(StringDecoder.decode(new byte[]{}, ""), "" + err);
  }

  @Override
  public boolean reportFlag(boolean isFirst) {
    // isFirst reaches report as "true" or "false".
    return report(StringDecoder.decode(new byte[]{}, ""), "" + isFirst);
  }

  @Override
  public boolean sendAppsFlyerEvent(String e) {
    return report(StringDecoder.decode(new byte[]{}, ""), e);
  }

  @Override
  public void onAppOpen(String e) {
    report(StringDecoder.decode(new byte[]{}, ""), e);
  }

  @Override
  public void onDeviceCheck(String e) {
    report(StringDecoder.decode(new byte[]{}, ""), e);
  }

  @Override
  public void onUserAction(String err) {
    report(StringDecoder.decode(new byte[]{}, ""), err);
  }

  @Override
  public void onRewardedVideoAdClosed(String e) {
    report(StringDecoder.decode(new byte[]{}, ""), e);
  }

  @Override
  public void onRewardedVideoAdRewarded(String e) {
    report(StringDecoder.decode(new byte[]{}, ""), e);
  }

  @Override
  public void onInterstitialAdClicked(String e) {
    report(StringDecoder.decode(new byte[]{}, ""), e);
  }

  @Override
  public void onRewardedVideoAdLoaded(String e) {
    report(StringDecoder.decode(new byte[]{}, ""), e);
  }

  @Override
  public void onBannerFailed(String err) {
    // The banner argument is ignored; only the key and an empty payload reach report.
    report(StringDecoder.decode(new byte[]{}, ""), "");
  }

  @Override
  public void onBannerLoaded(String value) {
    report(StringDecoder.decode(new byte[]{}, ""), "");
  }

  @Override
  public void onBannerClicked(String value) {
    report(StringDecoder.decode(new byte[]{}, ""), "");
  }

  @Override
  public boolean sendEventList(List<GameProduct> records) {
    // Gson writes the list as a JSON array, and a null list is written as null.
    return report(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(records));
  }

  @Override
  public boolean sendPurchaseList(List<GamePurchase> records) {
    return report(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(records));
  }

  @Override
  public boolean sendLogs(List<GameProduct> records) {
    return report(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(records));
  }

  @Override
  public boolean sendRecords(List<GameEntitlement> records) {
    return report(StringDecoder.decode(new byte[]{}, ""), GsonHolder.gson().toJson(records));
  }

  @Override
  public boolean trackInstall(String data) {
    return report(StringDecoder.decode(new byte[]{}, ""), data);
  }

  @Override
  public boolean trackPurchase(String data) {
    return report(StringDecoder.decode(new byte[]{}, ""), data);
  }

  @Override
  public boolean trackLaunch(String data) {
    return report(StringDecoder.decode(new byte[]{}, ""), data);
  }

  @Override
  public boolean trackCustom(String data) {
    return report(StringDecoder.decode(new byte[]{}, ""), data);
  }

  /**
   * Subclass hook that receives the decoded key and the payload text; its boolean is what the
   * boolean callbacks return.
   */
  protected abstract boolean report(String urlKey, String request);

  // the payload as the inside of a script string literal: its quotes, backslashes and line breaks escaped
  protected static String escape(String payload) {
    // String.valueOf first maps null to "null", so Gson always receives a String and emits a
    // quoted JSON literal; for example, a"b becomes "a\"b".
    String quoted = GsonHolder.gson().toJson(String.valueOf(payload));
    // Dropping the first and last characters removes the surrounding quotes, leaving a\"b.
    return quoted.substring(1, quoted.length() - 1);
  }
}
