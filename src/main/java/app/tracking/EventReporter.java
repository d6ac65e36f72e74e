/*
 * Callback set for app, ad, purchase and tracking events. The list methods take typed records
 * rather than text. Methods returning boolean pass back the implementation's result. In
 * AbstractEventReporter that result is whatever report returns, while LogEventReporter always
 * returns true.
 */
package app.tracking;

import com.appsflyer.GameProduct;
import com.appsflyer.GameEntitlement;
import com.appsflyer.GamePurchase;

import java.util.List;

public interface EventReporter {
  void onConversionFailure(String err);
  boolean reportFlag(boolean isFirst);
  boolean sendAppsFlyerEvent(String e);
  void onAppOpen(String e);
  void onDeviceCheck(String e);
  void onUserAction(String err);
  void onRewardedVideoAdClosed(String e);
  void onRewardedVideoAdRewarded(String e);
  void onInterstitialAdClicked(String e);
  void onRewardedVideoAdLoaded(String e);
  void onBannerFailed(String err);
  void onBannerLoaded(String value);
  void onBannerClicked(String value);
  boolean sendEventList(List<GameProduct> records);
  boolean sendPurchaseList(List<GamePurchase> records);
  boolean sendLogs(List<GameProduct> records);
  boolean sendRecords(List<GameEntitlement> records);
  boolean trackInstall(String data);
  boolean trackPurchase(String data);
  boolean trackLaunch(String data);
  void onInitSuccess();
  boolean trackCustom(String data);
}
