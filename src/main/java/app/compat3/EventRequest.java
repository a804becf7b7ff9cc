package app.compat3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promo event kept for a later upload: the fields EventReporter.postEventLog needs to send it
 * again (PushCountDownTimer reads them back by these keys).
 */
public final class EventRequest {
    public final String appId;
    public final String tid;
    public final String eventName;
    public final String data;
    public final String rzzzid;
    public final String sendTime;

    public EventRequest(String appId, String tid, String eventName, String data, String rzzzid, String sendTime) {
        this.appId = appId;
        this.tid = tid;
        this.eventName = eventName;
        this.data = data;
        this.rzzzid = rzzzid;
        this.sendTime = sendTime;
    }

    public String getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("appid", appId);
            body.put("tid", tid);
            body.put("eventName", eventName);
            body.put("data", data);
            body.put("rzzzid", rzzzid);
            body.put("sendTime", sendTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
