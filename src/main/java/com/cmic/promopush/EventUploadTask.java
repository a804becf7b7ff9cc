package com.cmic.promopush;

import android.content.Context;

import com.cmic.tyrz_android_common.utils.ThreadUtils;

/**
 * Re-sends one cached event. A failure is not cached again: the entry already left the cache.
 */
public final class EventUploadTask extends ThreadUtils.SafeRunnable {
    public final Context context;
    public final String appId;
    public final String tid;
    public final String eventName;
    public final String data;
    public final String rzzzid;
    public final String sendTime;

    public EventUploadTask(Context context, String appId, String tid, String eventName, String data, String rzzzid, String sendTime) {
        this.context = context;
        this.appId = appId;
        this.tid = tid;
        this.eventName = eventName;
        this.data = data;
        this.rzzzid = rzzzid;
        this.sendTime = sendTime;
    }

    @Override
    public void runSub() {
        EventReporter.postEventLog(context, appId, tid, eventName, data, rzzzid, sendTime, false);
    }
}
