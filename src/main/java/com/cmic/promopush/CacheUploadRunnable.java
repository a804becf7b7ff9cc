/*
 * Replays cached failed events by giving the current worker thread a Looper and running a
 * PushCountDownTimer in mode 0 on it. Each timer tick uploads one cached event, and the timer's
 * onFinish quits this thread's Looper, which lets runSub return.
 */
package com.cmic.promopush;

import android.content.Context;
import android.os.Looper;

import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

/**
 * @Desc upload failed event cache
 */
public final class CacheUploadRunnable extends ThreadUtils.SafeRunnable {

    public final EventCacheManager cacheManager;
    public final Context context;

    public CacheUploadRunnable(EventCacheManager cacheManager, Context context) {
        this.cacheManager = cacheManager;
        this.context = context;
    }

    @Override
    public void runSub() {
        // CountDownTimer posts its callbacks through the Looper of the thread that creates it, so
        // one must exist. Looper.prepare is guarded because it throws when the thread already has
        // a Looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
            Looper.myLooper();
        }
        RzLogUtils.d("com.cmic.promopush.c", "当前线程名字为" + Thread.currentThread().getName());
        RzLogUtils.d("com.cmic.promopush.c", "开始尝试上传失败缓存");
        int cacheSize = cacheManager.getCacheSize();
        // With an empty cache no timer is made and the loop is never entered, so runSub returns at
        // once.
        if (cacheSize != 0) {
            // 假设一条数据上传需要2s，取当前数据总大小，设置超时逻辑
            PushCountDownTimer eventCountDownHelper = new PushCountDownTimer(this, cacheSize * 2000, 2000, 0);
            eventCountDownHelper.start();
            // Blocks here until the timer's onFinish calls quitSafely on this Looper.
            Looper.loop();
        }
    }

}
