/*
 * Turns a caller's ConcurrentBundle into one event upload. runSub takes "eventName" out of the
 * bundle's map and reads "rzzzid" as the user id. It serializes the remaining entries as the event
 * data and calls postEventLog with the current time.
 */
package com.cmic.promopush;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.JsonUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Desc UploadEventTaskRunnable
 */
public final class EventUploadRunnable extends ThreadUtils.SafeRunnable {

    public final String appId;
    public final ConcurrentBundle eventBundle;
    public final String tid;
    public final Context context;

    public EventUploadRunnable(Context context, ConcurrentBundle eventBundle, String appId, String tid) {
        this.eventBundle = eventBundle;
        this.context = context;
        this.appId = appId;
        this.tid = tid;
    }

    @Override
    public void runSub() {
        ConcurrentHashMap<String, Object> eventHashMap = eventBundle.getValue();
        String eventName = (String) eventHashMap.get("eventName");
        // A missing or empty eventName is sent as an empty string rather than null.
        if (TextUtils.isEmpty(eventName)) {
            eventName = "";
        }
        // Removed before serializing so the name is not repeated inside the data JSON; this
        // changes the map obtained from the bundle.
        eventHashMap.remove("eventName");
        // rzzzid stays in the map, so it appears both inside the data JSON and as a body param.
        String userId = (String) eventHashMap.get("rzzzid");
        String eventJsonObj = JsonUtils.getJsonFromObjectMap(eventHashMap);
        String sendTime = TimeUtils.getCurrentTime();
        EventReporter.postEventLog(context, appId, tid, eventName, eventJsonObj, userId, sendTime, true);
    }

}
