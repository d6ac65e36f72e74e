package app.tracking;

import com.appsflyer.m_2;
import com.appsflyer.o_2;
import com.appsflyer.p_2;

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
  boolean sendEventList(List<m_2> records);
  boolean sendPurchaseList(List<p_2> records);
  boolean sendLogs(List<m_2> records);
  boolean sendRecords(List<o_2> records);
  boolean trackInstall(String data);
  boolean trackPurchase(String data);
  boolean trackLaunch(String data);
  void onInitSuccess();
  boolean trackCustom(String data);
}
