/*
 * Tracks app usage sessions from activity lifecycle callbacks and a broadcast receiver, and
 * reports session, page-view and heartbeat durations to a SessionListener. init must run first: it
 * fixes the time baseline, registers the receiver and lifecycle callbacks, starts the first
 * session and schedules the heartbeat on the shared handler. A resume starts page timing and may
 * begin a new session, a pause ends the page and sends a heartbeat, and the last stop ends the
 * session. All times come from currentTimestamp, and sessionId, lastSessionStart, lastHeartbeat
 * and sessionActive are shared state that the reports read.
 */
package session;

import com.appsflyer.AppGlobals;
import analytics.AppUtils;
import analytics.EventTracker;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import strings.StringCipher;

public class SessionTracker {

    private final String TAG=StringCipher.decrypt(new byte[]{}, "");
    private ActionReceiver actionReceiver;
    private boolean DEBUG=false;
    /**
     * sessionActive starts true, and newSession starts true so that the first beginSession creates
     * a fresh sessionId.
     */
    private boolean sessionActive=true,newSession=true,reservedFlag=false,spareFlag=false;
    private SessionListener listener;

    private Activity currentActivity;
    private long sessionStart=0, startElapsed=SystemClock.elapsedRealtime(), startWallTime=System.currentTimeMillis();
    /**
     * Static, so it is shared by every instance, and only one init in the process can succeed.
     */
    private static boolean isInit=false;
    private List<Activity> activityStack=null;
    /**
     * Counts activities between onActivityStarted and onActivityStopped. When it drops to zero,
     * the session ends.
     */
    private int startedCount=0;

    /**
     * 初始化信息
     */
    public void init(Context context, SessionListener listener){
        // A second init from any instance only logs an error and returns, so nothing is registered
        // twice.
        if(isInit){
            Log.e(TAG, StringCipher.decrypt(new byte[]{}, ""));
            return;
        }
        //在最开始进行
        recordStartTimes();

        //加载通知监听
        actionReceiver=new ActionReceiver();
        //加载过滤器信息
        IntentFilter filter=new IntentFilter();
        filter.addAction(StringCipher.decrypt(new byte[]{}, ""));
        filter.addAction(StringCipher.decrypt(new byte[]{}, ""));
        filter.addAction(StringCipher.decrypt(new byte[]{}, ""));
        // Registered on the application context, so the registration is not tied to the caller's
        // activity.
        context.getApplicationContext().registerReceiver(actionReceiver, filter);



        Application app = (Application) context.getApplicationContext();
        // DEBUG only gates logDebug. The plain Log.v and Log.e calls run regardless.
        DEBUG = isDebug(context);

        if(null!=activityStack){
            activityStack.clear();
        }
        activityStack=new LinkedList<>();
        // The listener is set before startNewSession so that the first onSessionStart reaches it.
        this.listener = listener;

        //初始化开始
        startNewSession(); // 首次启动
        //注册回调接口
        registerLifecycleCallbacks(app);

        AppGlobals.getHandler().postDelayed(heartbeatRunnable, heartBeatTime * 1000L);

        // Set only at the end, so if an earlier step throws, a later init is not blocked.
        isInit=true;
    }



    private void registerLifecycleCallbacks(Application app){
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){
            @Override public void onActivityCreated(Activity activity,Bundle savedInstanceState){
                logDebug(StringCipher.decrypt(new byte[]{}, "")+activity.getComponentName().getClassName());
            }
            @Override public void onActivityStarted(Activity activity){
                logDebug(StringCipher.decrypt(new byte[]{}, "")+activity.getComponentName().getClassName());
                startedCount++;
            }
            @Override public void onActivityResumed(Activity activity){
                try {
                    if (null != listener) {
                        listener.onActivityResumed(activity);
                    }
                    Log.v(StringCipher.decrypt(new byte[]{}, ""),StringCipher.decrypt(new byte[]{}, ""));
                    // Reads a stored long that defaults to 0, then measures the wall-clock gap
                    // since it. With 0, the gap is the whole epoch time and always exceeds 30 s.
                    long startTime=AppUtils.loadLong(AppGlobals.getContext(), StringCipher.decrypt(new byte[]{}, ""), 0L);
                    long diff=System.currentTimeMillis()-startTime;
                    Log.v(StringCipher.decrypt(new byte[]{}, ""),StringCipher.decrypt(new byte[]{}, "")+diff);
                    // Resets newSession before the gap check. For example, a gap of 45000 ms sets
                    // it true again, while a gap of 12000 ms leaves it false, and beginSession
                    // later uses this to create a new id or keep the old one.
                    newSession=false;
                    if(diff>30000L){
                        EventTracker.sendMapEvent(StringCipher.decrypt(new byte[]{}, ""),null, true, false);
                        // Stores the current time, so the gap is measured from here unless a later
                        // write replaces the value.
                        AppUtils.saveLong(AppGlobals.getContext(),StringCipher.decrypt(new byte[]{}, ""), System.currentTimeMillis());
                        try{
                            MobclickAgent.onEvent(AppGlobals.getContext(), StringCipher.decrypt(new byte[]{}, ""));
                            Log.v(StringCipher.decrypt(new byte[]{}, ""),StringCipher.decrypt(new byte[]{}, ""));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        newSession=true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                String name=activity.getComponentName().getClassName();
                logDebug(StringCipher.decrypt(new byte[]{}, "")+name);
                //把启动时间记录下来
                pageStartTimes.put(name, currentTimestamp());

                // Restarts a session that the last stop or the receiver ended. Whether the id is
                // reused depends on the newSession value chosen above.
                if (!sessionActive) {
                    startNewSession();
                }
                // Right after a restart, lastHeartbeat equals now, so this check only opens a
                // session when no restart happened and heartbeats stopped for over 40 s.
                checkSessionTimeout();


                // Clamps the count back to zero if more stops than starts were counted.
                if(startedCount < 0){
                    startedCount=0;
                }
            }
            @Override public void onActivitySaveInstanceState(Activity activity,Bundle outState){

            }
            @Override public void onActivityPaused(Activity activity){
                try{
                    if(null!=listener){
                        listener.onActivityPaused(activity);
                    }
                    Log.v(StringCipher.decrypt(new byte[]{}, ""),StringCipher.decrypt(new byte[]{}, ""));
                    AppUtils.saveLong(AppGlobals.getContext(),StringCipher.decrypt(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e) {
                }
                //先结束当前页
                String name=activity.getComponentName().getClassName();
                logDebug(StringCipher.decrypt(new byte[]{}, "")+name);
                // Pause comes before stop, so the page view is reported while the session is still
                // active. After endSession, forwardPageView would drop it.
                endPage(name);
                if(null!=listener){
                    listener.onPageEnded();
                }
            }
            @Override public void onActivityStopped(Activity activity){
                logDebug(StringCipher.decrypt(new byte[]{}, "")+activity.getComponentName().getClassName());
                // Reaching exactly zero means no started activity remains.
                startedCount--;
                //结束会话
                if(startedCount == 0){
                    endSession(StringCipher.decrypt(new byte[]{}, ""));
                }
            }
            @Override public void onActivityDestroyed(Activity activity){
                logDebug(StringCipher.decrypt(new byte[]{}, "")+activity.getComponentName().getClassName());
            }
        });
    }

    private boolean isDebug(Context ctx){
        // Debug logging is on only when the app's FLAG_DEBUGGABLE bit is set.
        return (ctx.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void logDebug(String msg){
        if(!DEBUG){ return; }
        Log.v(TAG, msg);
    }

    private Activity getTopActivity(){
        if(null!=activityStack&&activityStack.size()>0){
            // The top activity is the last element of the list.
            return activityStack.get(activityStack.size()-1);
        }
        return null;
    }
    private boolean removeActivity(Activity activity){
        if(null!=activityStack&&activityStack.size()>0){
            return activityStack.remove(activity);
        }
        return false;
    }

    private void recordStartTimes(){
        startElapsed = SystemClock.elapsedRealtime();
        startWallTime = System.currentTimeMillis();
    }
    private long currentTimestamp(){
        // Adds the elapsed time since init to the wall time captured at init, so later clock
        // changes do not shift results. For example, a wall time of 1000000 with startElapsed 500
        // and elapsed 2500 gives 1002000.
        return startWallTime + (SystemClock.elapsedRealtime() - startElapsed);
    }

    // =========================
    //        会话处理
    // =========================
    private void startNewSession(){
        // sessionStart still holds the previous begin's value here, because it is updated only in
        // beginSession.
        logDebug(StringCipher.decrypt(new byte[]{}, "")+sessionStart);

        if(null!=listener){
            listener.onSessionStart();
        }

        beginSession();
    }


    private long heartBeatTime=30;
    private void beginSession(){
        // Reset on every begin, so reportSession measures from the latest begin even when the id
        // is kept.
        sessionStart=currentTimestamp();
        // Reseeded each time from the wall time plus the elapsed time.
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());


        //只有newSession时才更新sessionId
        if(newSession){
            // Concatenates the start with a random number from 0 to 999. For example, a
            // sessionStart of 123456 and a random value of 7 give "1234567". The suffix is not
            // padded, so id lengths vary.
            sessionId=""+sessionStart+random.nextInt(1000);
            // Changed only together with a new id, so every report of a continued session carries
            // the start of that id.
            lastSessionStart=sessionStart;
        }

        //每次都需要更新最后一次心跳
        lastHeartbeat=sessionStart;
        // Marks the session active again so that page views and the heartbeat runnable stop
        // skipping.
        sessionActive=true;
        //重置心跳任务
        rescheduleHeartbeat();
    }
    private final Random random=new Random();


    private void checkSessionTimeout(){

        long now=currentTimestamp();

        // With heartBeatTime 30, the limit is (30+10)*1000 = 40000 ms since the last heartbeat.
        if (now - lastHeartbeat > (heartBeatTime+10)*1000 ){

            newSession=true;

            //直接开启新的会话
            beginSession();
        }
    }


    private void endSession(String reason){
        // Makes the call idempotent. The last stop and the receiver can both call it, but only the
        // first call reports.
        if(!sessionActive) { return; }

        long now=currentTimestamp();
        if(null!=listener){
            // Measured from sessionStart, while lastSessionStart is passed as the id's start.
            long duration = now - sessionStart;
            logDebug(StringCipher.decrypt(new byte[]{}, "") + reason + StringCipher.decrypt(new byte[]{}, "") + duration);
            listener.reportSession(sessionId, lastSessionStart, duration);
        }
        // Once inactive, the heartbeat runnable and forwardPageView return early.
        sessionActive = false;
    }

    // 心跳
    private long lastHeartbeat=0;
    private final Map<String,Long>pageStartTimes=new LinkedHashMap<>();

    /**
     * 结束当前页面
     *
     */
    private void endPage(String pageName){
        try {
            if (!TextUtils.isEmpty(pageName)) {
                // remove consumes the start entry. A page with no entry unboxes null and throws,
                // the catch skips the report, and the heartbeat below still runs.
                long pageStart = pageStartTimes.remove(pageName);
                long now = currentTimestamp();
                long duration = now - pageStart;
                if(null!=listener){
                    // The listener is checked here because forwardPageView calls it without a null
                    // check.
                    forwardPageView(sessionId,lastSessionStart,pageName,pageStart,duration);
                }
            }
        } catch (Exception e) {
        }
        //在切换页面时及时更新心跳
        sendHeartbeat();
    }

    /**
     * This is a placeholder id. The first beginSession replaces it, because newSession starts
     * true.
     */
    private String sessionId=StringCipher.decrypt(new byte[]{}, "");
    private long lastSessionStart=0;


    private void forwardPageView(String session,long sessionStart,String page,long start,long duration){
        // Page views that end after the session ends are dropped.
        if(!sessionActive){ return; }
        listener.reportPageView(session, sessionStart, page, start, duration);
    }

    private final Runnable heartbeatRunnable=new Runnable(){
        @Override
        public void run(){
            // Returns without rescheduling, so the chain stops until beginSession schedules it
            // again.
            if(!sessionActive){ return; }
            sendHeartbeat();
        }
    };
    private void sendHeartbeat(){
        Log.v(TAG,StringCipher.decrypt(new byte[]{}, ""));
        try{

            long now=currentTimestamp();
            if(null!=listener){
                // Measures the time since the previous heartbeat. For example, a lastHeartbeat of
                // 1000 and a now of 31000 give 30000. Moving lastHeartbeat to now keeps successive
                // intervals from overlapping.
                long duration = now - lastHeartbeat;
                listener.reportHeartbeat(sessionId, lastSessionStart, lastHeartbeat, duration);
                lastHeartbeat = now;
                Log.v(TAG,StringCipher.decrypt(new byte[]{}, "")+duration);
            }

        }catch(Exception e){
            Log.e(TAG,StringCipher.decrypt(new byte[]{}, ""));
            e.printStackTrace();
        }

        // 重新安排下一次
        rescheduleHeartbeat();
    }

    private void rescheduleHeartbeat(){
        try {
            // removeCallbacks drops pending posts of this runnable, so a reschedule restarts the
            // 30 s countdown instead of adding to it.
            AppGlobals.getHandler().removeCallbacks(heartbeatRunnable);
        } catch (Exception e) {}
        try {
            AppGlobals.getHandler().postDelayed(heartbeatRunnable, heartBeatTime * 1000);
        } catch (Exception e) {}
    }

    private void setupHooks(Application app){
    }


    private class ActionReceiver extends BroadcastReceiver{
        private String action=null;
        @Override public void onReceive(Context context,Intent intent){

            this.action=intent.getAction();
            if(StringCipher.decrypt(new byte[]{}, "").equals(this.action)){
                Log.v(StringCipher.decrypt(new byte[]{}, ""),StringCipher.decrypt(new byte[]{}, ""));
            }else if (StringCipher.decrypt(new byte[]{}, "").equals(this.action)){
                Log.v(StringCipher.decrypt(new byte[]{}, ""),StringCipher.decrypt(new byte[]{}, ""));

                //如果session没有结束,那么就发送
                if(sessionActive){
                    // A final heartbeat is sent only while the session is active, before
                    // endSession marks it inactive.
                    sendHeartbeat();
                }

                // Ends the session whether or not the heartbeat was sent. endSession itself
                // ignores an already-ended session.
                endSession(StringCipher.decrypt(new byte[]{}, ""));

            }else if (StringCipher.decrypt(new byte[]{}, "").equals(this.action)){

            }
        }
    }

    private void releaseResources(){
    }
}
