package app.camera;

import com.cmic.promopush.EventCacheManager;
import com.cmic.tyrz_android_common.http.HttpCallback;
import com.cmic.tyrz_android_common.http.HttpError;
import com.cmic.tyrz_android_common.http.HttpResponse;
import com.cmic.tyrz_android_common.utils.RzLogUtils;

import app.compat3.EventRequest;

/**
 * The answer to one promo event upload. A failed upload is kept in the event cache for a later
 * re-send when needCache is set.
 */
public final class EventRequestCallback implements HttpCallback {
    public final boolean needCache;
    public final String appId;
    public final String tid;
    public final String eventName;
    public final String data;
    public final String rzzzid;
    public final String sendTime;

    public EventRequestCallback(boolean needCache, String appId, String tid, String eventName, String data, String rzzzid, String sendTime) {
        this.needCache = needCache;
        this.appId = appId;
        this.tid = tid;
        this.eventName = eventName;
        this.data = data;
        this.rzzzid = rzzzid;
        this.sendTime = sendTime;
    }

    @Override
    public void onError(HttpError error) {
        RzLogUtils.d("EventReporter", "event " + eventName + " failed: " + error.code + " " + error.message);
        if (needCache) {
            EventCacheManager.getInstance().cacheFailedRequest(new EventRequest(appId, tid, eventName, data, rzzzid, sendTime));
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        RzLogUtils.d("EventReporter", "event " + eventName + " sent");
    }
}
