/*
 * A CountDownTimer serving two kinds of owner, chosen by mode. In mode 0 the owner is a
 * CacheUploadRunnable. Each tick removes the oldest entry from the failed-event cache and uploads
 * it with an EventUploadTask on another thread, and onFinish quits the current thread's Looper. In
 * any other mode the owner is cast to ShieldCountDownHelper, and ticks (in whole seconds) and the
 * finish are forwarded to its AuthCallback. An owner that does not match the mode makes the cast
 * throw ClassCastException.
 */
package com.cmic.promopush;

import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.countdown.AuthCallback;
import app.countdown.ShieldCountDownHelper;

/**
 * @Desc mode 0: 上传失败缓存; 其他: 倒计时回调
 */
public final class PushCountDownTimer extends CountDownTimer {

    /**
     * Typed as Object and cast according to mode in each callback.
     */
    public final Object owner;
    public final int mode;

    public PushCountDownTimer(Object owner, long millisInFuture, long countDownInterval, int mode) {
        super(millisInFuture, countDownInterval);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                RzLogUtils.d("com.cmic.promopush.c", Thread.currentThread().getName() + ":CountDownTimer onFinish");
                // The timer delivers onFinish on the thread that created it, so this is the Looper
                // CacheUploadRunnable prepared. quitSafely handles messages already due and then
                // ends Looper.loop there.
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    RzLogUtils.d("com.cmic.promopush.c", "looper quit");
                    looper.quitSafely();
                }
                break;
            default:
                Log.i("CountDownHelper", "count down finish");
                AuthCallback countDownCallBack = ((ShieldCountDownHelper) owner).callBack;
                if (countDownCallBack != null) {
                    countDownCallBack.onFinish();
                } else {
                    Log.e("CountDownHelper", "can not call back onFinish event, caused by mCountDownCallBack is null");
                }
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                String cache = "";
                // Locks the same monitor as EventCacheManager's synchronized methods. Without it,
                // cacheFailedRequest could append between the read and the rewrite below, and that
                // entry would be overwritten.
                synchronized (EventCacheManager.getInstance()) {
                    String cacheStr = SPUtils.getInstance("event_cache_file").getString("key_cachedata", "[]");
                    // 取出数组第一条数据
                    try {
                        JSONArray cacheArray = new JSONArray(cacheStr);
                        // Example: a cache of [A,B,C] uploads A and stores [B,C]. An empty array
                        // leaves cache as "", so nothing is uploaded on this tick.
                        if (cacheArray.length() > 0) {
                            JSONObject firstObj = cacheArray.getJSONObject(0);
                            // 取出第一条数据之后，原数组变为一个没有第一条数据的新数组
                            JSONArray splitArray = new JSONArray();
                            for (int i = 1; i < cacheArray.length(); i++) {
                                JSONObject eventObject = cacheArray.getJSONObject(i);
                                splitArray.put(eventObject);
                            }
                            // 取出缓存数据第一条信息并更新缓存
                            SPUtils.getInstance("event_cache_file").put("key_cachedata", splitArray.toString(), true);
                            cache = firstObj.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                RzLogUtils.d("com.cmic.promopush.c", Thread.currentThread().getName() + ":从缓存获取到的数据 json：" + cache);
                if (!TextUtils.isEmpty(cache)) {
                    String appId = null;
                    String tid = null;
                    String eventName = null;
                    String data = null;
                    String rzzzid = null;
                    String sendTime = null;
                    try {
                        JSONObject jsonObject = new JSONObject(cache);
                        // optString yields "" for missing keys. The key names, including lowercase
                        // "appid", must match those in the stored request body.
                        appId = jsonObject.optString("appid");
                        tid = jsonObject.optString("tid");
                        eventName = jsonObject.optString("eventName");
                        data = jsonObject.optString("data");
                        rzzzid = jsonObject.optString("rzzzid");
                        sendTime = jsonObject.optString("sendTime");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The stored sendTime is reused, so the replayed event keeps its original
                    // time. The upload runs on another thread so the tick is not blocked by
                    // network work.
                    EventUploadTask eventUploadTask = new EventUploadTask(((CacheUploadRunnable) owner).context, appId, tid, eventName, data, rzzzid, sendTime);
                    ThreadUtils.executeSubThread(eventUploadTask);
                }
                break;
            default:
                Log.i("CountDownHelper", "count down onTick");
                AuthCallback callBack = ((ShieldCountDownHelper) owner).callBack;
                if (callBack != null) {
                    // Integer division truncates; for example, 59800 ms remaining is reported as
                    // 59.
                    callBack.onTick((int) (millisUntilFinished / 1000));
                } else {
                    Log.e("CountDownHelper", "can not call back onTick event, caused by mCountDownCallBack is null");
                }
                break;
        }
    }

}
