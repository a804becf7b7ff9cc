/*
 * Turns the current worker thread into the push looper thread. It prepares a Looper if none
 * exists, creates the Handler shared by PromoPush and MqttConnectionManager, and posts a startup
 * task. It then blocks in Looper.loop until the looper quits, logging thread start and exit.
 */
package com.cmic.promopush;

import android.os.Handler;
import android.os.Looper;

import com.cmic.promopush.push.base.MqttConnectionManager;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

public final class PushThreadTask extends ThreadUtils.SafeRunnable {
    public final PromoPush push;
    public final String appId;

    public PushThreadTask(PromoPush push, String appId) {
        this.push = push;
        this.appId = appId;
    }

    @Override
    public final void runSub() {
        Thread currentThread = Thread.currentThread();
        RzLogUtils.d("PromoPush", currentThread.getName() + "  线程开始");
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // new Handler() binds to this thread's looper, which is why prepare must run first.
        Handler handler = new Handler();
        push.mHandler = handler;
        MqttConnectionManager.getInstance().handler = push.mHandler;
        push.mHandler.post(new androidx.activity.j_2(16, this));
        Looper.loop();
        currentThread = Thread.currentThread();
        RzLogUtils.d("PromoPush", currentThread.getName() + "  线程退出");
    }
}
