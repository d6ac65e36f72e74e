/*
 * Reacts to package added or replaced broadcasts by finding the download that produced the
 * installed package and cleaning it up. The package name from the intent data is looked up in
 * ApkInstaller.pendingInstalls to get the download tag. The task registered under that tag in the
 * DownloadManager map is cancelled, its file deleted, its database row and map entry removed, its
 * listeners notified and a DeleteTaskEvent posted. When the removed record carries ad data, an
 * installed event is then reported through AdTracker.
 */
package app.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrono.sdk.response.AdContent;

import java.io.File;
import java.util.HashMap;

import common.FileUtils2;

import ads.AdData;

import task.DeleteTaskEvent;
import task.DownloadTask;

import db.DbManager;
import db.DbTable;

import entity.DownloadInfo;

import app.download.AdTracker;
import app.download.ApkInstaller;
import app.download.Logger;
import app.util2.NetworkUtil;

public class PackageAddedReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
        || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
      Uri uri = intent.getData();
      // With no data URI the name stays empty, and that empty name is still used as the lookup key
      // below.
      String packageName = "";
      if (uri != null) { packageName = intent.getData().getSchemeSpecificPart(); }
      String text = "ACTION_PACKAGE_ADDED" + " packageName:" + packageName;
      Logger.log(16, Logger.TAG, text);
      String tag = ApkInstaller.pendingInstalls.get(packageName);
      // A package with no pending-install entry, or a null or empty tag, ends processing here, so
      // no cleanup or report happens.
      if (!TextUtils.isEmpty(tag)) {
        // deletedInfo stays null when no task is registered for the tag, which also skips the
        // report further down; it is captured before cleanup so the ad data is still reachable
        // afterwards.
        DownloadInfo deletedInfo = null;
        DownloadTask downloadTask = DownloadManager.Holder.INSTANCE.tasks.get(tag);
        if (downloadTask != null) {
          deletedInfo = downloadTask.info;
          // The task is cancelled first, then its file, the database row matched by tag, and the
          // map entry are removed.
          downloadTask.cancel();
          String filePath = downloadTask.info.filePath;
          if (!TextUtils.isEmpty(filePath)) { FileUtils2.deleteFile(new File(filePath)); }
          DbTable table = DbManager.Holder.INSTANCE;
          table.delete("tag=?", new String[]{downloadTask.info.tag});
          DownloadManager.Holder.INSTANCE.tasks.remove(downloadTask.info.tag);
          DownloadInfo removedInfo = downloadTask.info;
          downloadTask.notifyRemoved(removedInfo);
          FileUtils2.post(new DeleteTaskEvent(downloadTask, removedInfo));
        }

        AdContent adData = null;
        if (deletedInfo != null) {
          // The stored adData is cast to AdData, so a record whose adData holds another type
          // throws ClassCastException here.
          AdData data = (AdData) deletedInfo.adData;
          if (data != null) { adData = data.adData; }
          if (adData != null) {
            // The report map gets the shared ad and client parameters first, then fields marking
            // an installed event from the ad downloader along with the ad's action, website id and
            // current network type.
            HashMap<String, Object> map = new HashMap<>();
            AdTracker.putAdParams(map, adData);
            AdTracker.putClientParams(map, adData, context);
            map.put("act", "installed");
            map.put("type", adData.action);
            map.put("website_id", adData.websiteId);
            map.put("network", NetworkUtil.getNetworkType(context));
            map.put("action", "ad_downloader");
            AdTracker.report(map, context);
          }
        }
      }
    }
  }

}
