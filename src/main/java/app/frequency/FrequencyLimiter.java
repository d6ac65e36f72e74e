/*
 * Counts attempts against two optional caps: a per-loop count kept only in memory and a total
 * count saved through AppHelper under keyPrefix plus key, so the total carries over to later
 * instances built with the same key. Subclasses supply isReady and onTrigger and call
 * incrementCounts for each attempt. canPerform then combines readiness with isLimited. A cap of
 * zero or below turns that check off. The listener is only stored and handed back here; this class
 * never calls it.
 */
package app.frequency;

import android.content.Context;
import android.util.Log;

import app.util2.AppHelper;
import strings.StringDecoder;

/**
 * 频次管理
 */
public abstract class FrequencyLimiter {
    private  final String TAG = StringDecoder.decode(new byte[]{}, "");

    //最大尝试次数，-1表示不限制
    private int maxTotal = -1;
    //轮询次数，-1表示不限制
    private int loopLimit = -1;

    //当前轮询的次数
    private int loopCount = 0;
    //当前用户总尝试的次数
    private int totalCount = 0;

    /**
     * Combined with keyPrefix, this forms the storage key. Limiters that share a key share one
     * stored total, and each save overwrites it with this instance's value.
     */
    private String key = "";

    private String label = "";
    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");
    private Context context;

    /**
     * The saved total is read once here. loopCount is not stored, so every new instance starts its
     * loop at 0.
     */
    public FrequencyLimiter(Context context, String key) {
        this.context = context;
        this.key = key;

        //totalCount 记录用户总请求次数，因此需要持久化存储
        totalCount = AppHelper.getInt6(context, buildKey(), 0);
    }


    /***
     * 是否已准备好
     */
    public abstract boolean isReady();

    /***
     * 触发时调用
     */
    public abstract void onTrigger(String sourceType);


    //频次控制的回调
    private FrequencyListener listener;
    public void setListener(FrequencyListener listener) {
        this.listener = listener;
    }

    public FrequencyListener getListener() {
        return listener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public FrequencyListener getCallback() {
        return listener;
    }

    private String buildKey() {
        return keyPrefix + key;
    }

    private void saveTotalCount() {
        AppHelper.putInt6(context, buildKey(), totalCount);
    }

    /**
     * 是否已经达到限制，达到这两个限制其中之一即为受限
     */
    public boolean isLimited() {
        boolean ret1 = false, ret2 = false;

        //大于0时才需要验证
        if (loopLimit > 0) {
            // Example: loopLimit 3 with loopCount 3 gives true. Either cap alone is enough to
            // report limited.
            ret1 = loopCount >= loopLimit;
        }

        if (maxTotal > 0) {
            ret2 = totalCount >= maxTotal;
        }

        boolean ret = ret1 || ret2;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + ret + StringDecoder.decode(new byte[]{}, "") + loopCount + StringDecoder.decode(new byte[]{}, "") + loopLimit + StringDecoder.decode(new byte[]{}, "") + totalCount + StringDecoder.decode(new byte[]{}, "") +  this.maxTotal);
        return ret;
    }

    /**
     * 是否已经接近限制（距离上限只差一次）
     */
    public boolean isNearLimit() {
        boolean ret1 = false, ret2 = false;

        //大于0时才需要验证
        if (loopLimit > 0) {
            ret1 = loopCount >= (loopLimit - 1);
        }

        if (maxTotal > 0) {
            // One short of the cap already counts: with maxTotal 5, a totalCount of 4 returns
            // true, and so does 5 or more.
            ret2 = totalCount >= (maxTotal - 1);
        }

        boolean ret = ret1 || ret2;

        Log.v(TAG, key + StringDecoder.decode(new byte[]{}, "") + ret);
        return ret;
    }

    /**
     * 重置计数
     */
    public void reset() {
        this.loopCount = 0;
        this.totalCount = 0;
        // Saving here makes the cleared total outlive this instance. resetLoopCount below leaves
        // the stored total alone.
        saveTotalCount();
    }

    /**
     * 重置轮询次数
     */
    public void resetLoopCount() {
        this.loopCount = 0;
    }

    /**
     * 设置最大尝试的次数
     */
    public void setMaxTotal(int count) {
        this.maxTotal = count;
    }

    /**
     * 设置轮询次数
     */
    public void setLoopCount(int count) {
        // This sets loopLimit, the cap checked against loopCount, not loopCount itself.
        this.loopLimit = count;
    }

    /**
     * 累加尝试次数
     */
    protected void incrementCounts() {
        ++loopCount;
        ++totalCount;
        // The total is written back after every increment, while loopCount grows only in memory
        // until resetLoopCount or reset.
        saveTotalCount();
    }

    /**
     * 是否可以进行显示
     *
     * @return true if ready and not limited
     */
    public boolean canPerform() {
        return isReady() && !isLimited();
    }
}
