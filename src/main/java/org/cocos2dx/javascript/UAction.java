/*
 * Static actions on the current ActivityHolder activity: analytics events, clipboard copy and
 * paste with toasts, share and link intents, the Play in-app review, email, and launching another
 * installed app. Clipboard work is posted to the UI thread through ThreadUtil, while intents start
 * on the calling thread. The ReviewManager is created on first use and kept in a static field, so
 * later markApp calls reuse it. Exceptions from starting intents are mostly caught and printed
 * rather than passed to the caller.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nomnom.mlink.MLApplication;

import util.ActivityHolder;
import util.AnalyticsUtil;
import util.Logger;
import util.ThreadUtil;
import util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UAction {

    /**
     * Holds the text of the latest copy call; the posted clipboard runnable reads it from here
     * when it runs.
     */
    public static String copuStr = "";
    private static ReviewInfo reviewInfo;
    /**
     * Created lazily in markApp and kept for the life of the class.
     */
    private static ReviewManager manager;

    private static String MARKET_PKG = "com.android.vending";

    public static void event(String eventID, String value) {
        // Null, empty, or text not starting with '{' is sent as a single string value. Anything
        // starting with '{' is tried as a JSON object.
        if(value == null || value.length() <= 0 || value.charAt(0) != '{') {
            AnalyticsUtil.onEvent(eventID, value);
        } else {
            // 以JSON对象传入的值按键值对上报
            try{
                JSONObject jsonData = new JSONObject(value);
                HashMap<String, Object> map = new HashMap<>();
                Iterator it = jsonData.keys();
                while (it.hasNext()) {
                    String k = String.valueOf(it.next().toString());
                    Object v = jsonData.get(k);
                    // Values keep their JSON types here, unlike DeviceAction.loadData. For
                    // example, {"level":3} reports level as the number 3.
                    map.put(k, v);
                }

                AnalyticsUtil.onEventMap(eventID, map);
            } catch (Exception e) {
                Logger.warn("Umeng", "Invalid Value:" + value);
                // A value that looks like JSON but fails to parse is still reported, as a plain
                // string.
                AnalyticsUtil.onEvent(eventID, value);
            }
        }
    }

    public static void copy(final String title) {
        // The runnable reads this field when it runs, not the argument. If copy is called twice
        // before the first runnable runs, both copies use the later text.
        copuStr = title;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) ActivityHolder.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", copuStr));
                ToastUtil.show("Copy Success");
            }
        });
    }

    public static void paste(){
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) ActivityHolder.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 判断剪贴板是否有内容
                if (!clipboard.hasPrimaryClip()) {
                    return;
                }
                // 获取剪贴板的剪贴数据集
                ClipData clipData = clipboard.getPrimaryClip();

                // 从数据集中获取（粘贴）第一条文本数据
                String label = String.valueOf(clipboard.getPrimaryClipDescription().getLabel());
                // Only the first clip item is shown. coerceToText turns non-text items such as
                // URIs into text.
                ToastUtil.show(clipData.getItemAt(0).coerceToText(ActivityHolder.getActivity()).toString());
            }
        });
    }


    public static void share(String text, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Replaces the ACTION_VIEW action given to the constructor, so the chooser offers send
        // targets.
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + path);
        // The chooser is started for a result with request code 10, titled with the app name.
        ActivityHolder.getActivity().startActivityForResult(Intent.createChooser(intent, ActivityHolder.getActivity().getText(R.string.app_name)), 10);
    }

    public static void wxLogin() {};
    public static void closeFace(String path){
    }
    public static void openFace(String action, String parameter) {
    }

    public static void launch(String url)
    {
        if (TextUtils.isEmpty(url))
            return;

        if(!(url.startsWith("http://")||url.startsWith("https://"))){
            try {
                Uri uri = Uri.parse("market://details?id=" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the store open as its own task rather than on top of this
                // activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityHolder.getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                Intent RanklingIntent = new Intent();
                RanklingIntent.setAction(Intent.ACTION_VIEW);
                RanklingIntent.setData(Uri.parse(url));
                // Starting the view intent throws when no app can handle the URI; the catch only
                // prints it.
                ActivityHolder.getActivity().startActivity(RanklingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void markApp() {
        if (manager == null)
            manager = ReviewManagerFactory.create(MLApplication.getAppContext());

        // The review request is asynchronous. The flow is launched only from its completion
        // callback, using the activity current at that moment.
        com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull com.google.android.play.core.tasks.Task<ReviewInfo> task) {
                // An unsuccessful request does nothing here; its error reaches the failure
                // listener attached below.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(ActivityHolder.getActivity(), reviewInfo);
                    flow.addOnFailureListener(new com.google.android.play.core.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Logger.error("Review", exception.getLocalizedMessage());
                        }
                    }).addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.play.core.tasks.Task<Void> task) {
                        }
                    });
                }
            }
        }).addOnFailureListener(new com.google.android.play.core.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                Logger.error("Review", exception.getLocalizedMessage());
            }
        });
    }

    public static void email(String email, String subject, String text) {
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            // The address is appended unencoded after "mailto:".
            i.setData(Uri.parse("mailto:"+email));
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_TEXT, text);
            ActivityHolder.getActivity().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void open(String packageName) {
        Intent intent = ActivityHolder.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        // 未安装的应用没有启动意图
        if (intent != null) {
            ActivityHolder.getActivity().startActivity(intent);
        }
    }
}
