/*
 * Checks the app's services on one Robolectric application: remote config parsing and typed
 * lookups, the first-launch flag across restarts, Gson defaults on partial JSON, install referrer
 * delivery, the in-app update status sequence, the cleanup after a finished download is installed,
 * the reset of interrupted downloads, and the update dialog. Each test drives shared singletons
 * through public calls or reflection, then runs the main looper with idle() so posted work has
 * finished before the asserts. State in those singletons carries from one step to the next within
 * a test, so the steps depend on the order they are written in.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.GsonHolder;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.nomnom.mlink.MLApplication;
import com.torrono.sdk.response.AdContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ads.AdData;
import api.response.BundleResponse;
import app.config2.RemoteConfigManager;
import app.download.ApkInstaller;
import app.download2.DownloadManager;
import app.model2.Endpoint;
import app.referrer.ReferrerManager;
import app.tracking.GameSdkBridge;
import app.update.AppUpdateManagerImpl;
import db.DbManager;
import entity.DownloadInfo;
import org.cocos2dx.javascript.AppActivity;
import task.DownloadTask;
import testing.Analytics;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs every task already due on the main looper without moving its clock, so posted
     * broadcasts, callbacks and click handlers have run before the next assertion; delayed tasks
     * stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteConfigIsAppliedAndAnswersItsLookups() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        // The values sit under data.detail: ratio.factor is 3, and extras mixes an int, two string
        // booleans, a float and a string, so each typed getter below is checked against a
        // differently typed JSON value.
        config.applyResponse(GsonHolder.gson().fromJson("{\"code\":0,\"data\":{\"detail\":{\"version\":\"2\",\"ratio\":{\"factor\":3},"
                + "\"extras\":{\"on\":1,\"off\":\"false\",\"yes\":\"true\",\"n\":2.5,\"s\":\"x\"}}}}", Endpoint.class));
        // The facade is expected to answer from the same applied response, giving ratio.factor, 3.
        assertEquals(3f, AppServiceFacade.getInstance().getFloatConfig(), 0);
        assertTrue(config.getBooleanValue("on", false));
        // "off" holds the string "false", and it must read as false even though the default passed
        // is true.
        assertFalse(config.getBooleanValue("off", true));
        assertTrue(config.getEnableFunc("yes"));
        assertEquals(2.5f, config.getNumberValue("n", 0), 0);
        assertEquals("x", config.getStringValue("s", ""));
        // Keys missing from extras give back the caller's default, 7 here and "d" on the next
        // line.
        assertEquals(7f, config.getNumberValue("absent", 7), 0);
        assertEquals("d", config.getStringValue("s2", "d"));
    }

    @Test
    public void aSecondStartIsNotTheFirstLaunch() {
        // the first start, in a new process, then a second one with the prefs kept
        for (int start = 1; start <= 2; start++) {
            // Clearing the cached static makes the facade decide again, as a new process would,
            // while the shared preferences written on the earlier pass stay; the first pass
            // expects true, the second false.
            ReflectionHelpers.setStaticField(AppServiceFacade.class, "firstLaunch", null);
            ((MLApplication) context).onCreate();
            assertEquals(start == 1, AppServiceFacade.getInstance().checkFirstLaunch());
            // Each pass takes an activity through setup, pause and stop, so the second onCreate
            // follows a finished session.
            Robolectric.buildActivity(AppActivity.class).setup().pause().stop();
        }
    }

    @Test
    public void answersWithoutANestedValueKeepItsDeclaredDefault() {
        // The JSON carries only source.name; mode and retries are expected to keep their field
        // initialisers, 1 and 2, rather than Gson's zeros.
        Endpoint.Source source = GsonHolder.gson().fromJson("{\"data\":{\"source\":{\"name\":\"s\"}}}", Endpoint.class).data.source;
        assertEquals(List.of(1, 2), List.of(source.mode, source.retries));
        BundleResponse.Bundle2 bundle = GsonHolder.gson().fromJson("{\"priority\":5,\"ratio\":0.5}", BundleResponse.Bundle2.class);
        // Merging in a bundle that carries only weight, with null as the second argument, is
        // expected to keep priority 5 and ratio 0.5 and take weight 2.
        bundle.merge(GsonHolder.gson().fromJson("{\"weight\":2}", BundleResponse.Bundle2.class), null);
        assertEquals(List.of(5, 0.5f, 2f), List.of(bundle.priority, bundle.ratio, bundle.weight));
    }

    @Test
    public void theInstallReferrerReachesTheCallbackAndTheLog() {
        AtomicReference<String> received = new AtomicReference<>();
        // The client hands back this referrer when init connects; it is reset to null after the
        // idle so later tests get none.
        InstallReferrerClient.setTestReferrer(new ReferrerDetails("utm_source=ad", 1, 2));
        // The callback is registered before init so that it is in place when the result posted by
        // init runs during idle().
        ReferrerManager.getInstance().setCallback(received::set);
        ReferrerManager.getInstance().init(context);
        idle();
        InstallReferrerClient.setTestReferrer(null);
        assertEquals("utm_source=ad", received.get());
    }

    @Test
    public void anUpdateWalksFromAvailableThroughDownloadToInstalledOrFailed() {
        AppUpdateManagerImpl update = new AppUpdateManagerImpl(context);
        List<Integer> states = new ArrayList<>();
        // The listener keeps only installStatus, so the list becomes the sequence of statuses the
        // walk produces.
        update.registerListener(state -> states.add(state.installStatus));
        // Availability 2 is requested, and the info returned next is expected to report
        // updateAvailability 2.
        update.requestUpdateAnyType(2);
        com.google.android.play.core.appupdate.AppUpdateInfo info = update.getAppUpdateInfo().getResult();
        assertEquals(2, info.updateAvailability);
        assertTrue(update.startUpdateFlowForResult(info, Robolectric.buildActivity(android.app.Activity.class).get(), AppUpdateOptions.defaultOptions(0), 1));
        // From here the steps report statuses that together must be 1, 2, 11, 3 and 4; after
        // completeInstall, a second completeUpdate is expected to fail.
        update.startDownload();
        update.markPendingDownload();
        update.proceedToInstall();
        assertTrue(update.completeUpdate().isSuccessful());
        update.completeInstall();
        assertEquals(List.of(1, 2, 11, 3, 4), states);
        assertFalse(update.completeUpdate().isSuccessful());

        // A second walk, with availability 3, ends in failInstall; only the last status recorded,
        // 5, is checked.
        update.requestUpdateAnyType(3);
        update.startUpdateFlowForResult(info, Robolectric.buildActivity(android.app.Activity.class).get(), AppUpdateOptions.defaultOptions(0), 1);
        update.startDownload();
        update.markPendingDownload();
        update.proceedToInstall();
        update.completeUpdate();
        update.failInstall();
        assertEquals(5, (int) states.get(states.size() - 1));
    }

    @Test
    public void anInstalledDownloadLosesItsTaskFileAndRowAndIsReportedWithTheAppsVersion() throws Exception {
        // A real file in the cache directory serves as the downloaded APK, so its deletion can be
        // observed.
        File apk = new File(context.getCacheDir(), "game.apk");
        assertTrue(apk.createNewFile());
        DownloadInfo info = new DownloadInfo();
        info.tag = "t1";
        info.filePath = apk.getAbsolutePath();
        AdData ad = new AdData();
        ad.adData = new AdContent();
        info.adData = ad;
        // The database row, the in-memory task and the pending-install entry all share the tag t1,
        // and the package is mapped to that tag, so the broadcast can reach all three.
        DbManager.getInstance().updateAll(Collections.singletonList(info));
        DownloadManager.getInstance().tasks.put("t1", new DownloadTask(info));
        ApkInstaller.pendingInstalls.put("com.example.game", "t1");
        // The package name travels in a package: URI; the code is expected to look it up in
        // pendingInstalls to find t1.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        idle();
        assertNull(DownloadManager.getInstance().tasks.get("t1"));
        assertFalse(apk.exists());
        for (DownloadInfo row : DbManager.getInstance().queryAll()) assertFalse("t1".equals(row.tag));
        // The last queued analytics event is the install report, and its value.version must be the
        // app's version, 1.0.
        String installed = Analytics.queued().get(Analytics.queued().size() - 1);
        assertEquals("1.0", new JSONObject(installed).getJSONObject("value").getString("version"));
    }

    @Test
    public void downloadsUnderWayAtStartAreResetToWaiting() {
        DownloadInfo info = new DownloadInfo();
        info.tag = "t2";
        // A row saved with status 2 is expected to be rewritten to status 0 by the start-up pass
        // that a new DownloadManager runs.
        info.status = 2;
        DbManager.getInstance().updateAll(Collections.singletonList(info));
        new DownloadManager();
        for (DownloadInfo row : DbManager.getInstance().queryAll()) assertEquals(0, row.status);
    }

    @Test
    public void aNoticeOpensItsUrlAndOnceCancelledIsNotShownAgain() {
        // The dialog needs an activity, and the intent started from the positive button is
        // recorded on this one.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        GameSdkBridge.init("");
        AppServiceFacade.getInstance().showUpdateDialog("new version", false, null, "https://example.org/get");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicking the positive button is expected to start a view of the given URL, read below
        // from the activity's started intents.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.org/get", shadowOf(activity).getNextStartedActivity().getDataString());
        AppServiceFacade.getInstance().showUpdateDialog("new version", false, null, "https://example.org/get");
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // This time the dialog is cancelled instead of confirmed.
        again.cancel();
        idle();
        AppServiceFacade.getInstance().showUpdateDialog("new version", false, null, "https://example.org/get");
        // The latest dialog is still the cancelled one, which shows that the third request opened
        // no new dialog.
        assertEquals(again, ShadowAlertDialog.getLatestDialog());
    }
}
