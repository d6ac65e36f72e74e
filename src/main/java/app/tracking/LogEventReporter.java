/*
 * Implements every EventReporter callback by writing one Log.e line under a decoded tag, with no
 * other effect. Some callbacks append their argument to a decoded message. The init,
 * conversion-failure, banner, list and track callbacks log only the fixed message and ignore their
 * argument. Every boolean method returns true regardless of input, so callers see each event as
 * handled.
 */
package app.tracking;

import android.util.Log;

import com.appsflyer.GameProduct;
import com.appsflyer.GameEntitlement;
import com.appsflyer.GamePurchase;

import java.util.List;

import strings.StringDecoder;

public class LogEventReporter implements EventReporter {
  /**
   * Decoded once when the class loads and shared by every log call below.
   */
  private static String TAG = StringDecoder.decode(new byte[]{}, "");

  @Override
  public void onInitSuccess() {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
  }

  @Override
  public void onConversionFailure(String err) {
    // err is not logged, so every conversion failure produces the same line.
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
  }

  @Override
  public boolean reportFlag(boolean isFirst) {
    // isFirst is appended as "true" or "false".
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + isFirst);
    return true;
  }

  @Override
  public boolean sendAppsFlyerEvent(String e) {
    // String concatenation prints a null e as "null" rather than throwing.
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + e);
    return true;
  }

  @Override
  public void onAppOpen(String e) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + e);
  }

  @Override
  public void onRewardedVideoAdClosed(String e) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + e);
  }

  @Override
  public void onDeviceCheck(String e) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + e);
  }

  @Override
  public void onUserAction(String err) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + err);
  }

  @Override
  public void onInterstitialAdClicked(String e) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + e);
  }

  @Override
  public void onRewardedVideoAdRewarded(String e) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + e);
  }

  @Override
  public void onRewardedVideoAdLoaded(String e) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + e);
  }

  @Override
  public void onBannerLoaded(String value) {
    // value is not logged; only the fixed message appears.
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
  }

  @Override
  public void onBannerFailed(String err) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
  }

  @Override
  public void onBannerClicked(String value) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
  }

  @Override
  public boolean sendEventList(List<GameProduct> records) {
    // records is neither read nor serialized, so a null or empty list logs the same line and still
    // returns true.
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    return true;
  }

  @Override
  public boolean sendPurchaseList(List<GamePurchase> records) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    return true;
  }

  @Override
  public boolean sendLogs(List<GameProduct> records) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    return true;
  }

  @Override
  public boolean sendRecords(List<GameEntitlement> records) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    return true;
  }

  @Override
  public boolean trackInstall(String data) {
    // data is dropped, so the logged line is the same for every call.
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    return true;
  }

  @Override
  public boolean trackCustom(String data) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    return true;
  }

  @Override
  public boolean trackPurchase(String data) {
    // As with the other track methods, only the fixed message is logged and true is returned.
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    return true;
  }

  @Override
  public boolean trackLaunch(String data) {
    Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    return true;
  }
}
