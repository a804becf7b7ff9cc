/*
 * Builds the task that reports one custom event. When the task runs, it assembles a JSON body from
 * stored ids, the app id and a signature, then posts it through HttpPoster. Afterwards it submits
 * a ReportTask carrying the shared extras Bundle and the post result. If any step throws, it
 * instead submits the fixed code 200025 together with the exception.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class EventReporter {

    /**
     * Only creates the task; nothing is sent until TaskDispatcher runs execute, and eventName,
     * data and context are captured for that later run.
     */
    public static synchronized TaskDispatcher.Task buildEventTask(Context context,
                                                      String eventName, HashMap<String, String> data) {

        // The same extras Bundle is filled during execute and handed to ReportTask, so fields
        // added before a failure still reach the error report.
        final Bundle extras = new Bundle();
        return new TaskDispatcher.Task(context, extras) {
            @Override
            public void execute() {
                synchronized (this) {
                    // An empty or null event name produces no request and no report at all.
                    if (!TextUtils.isEmpty(eventName)) {
                        extras.putString("startTime", CommonUtil.currentTime());
                        extras.putString("requestType", "AndroidCollectCustomEvents");
                        extras.putString("event_name", eventName);
                        JSONObject reqBody = new JSONObject();
                        try {
                            reqBody.put("TID", TYRZDataAgent.preferences.get("mm_tid", ""));
                            reqBody.put("pid", CommonUtil.getPid());
                            reqBody.put("sdkVersion", "demo_tracking_android_1.4.0");
                            reqBody.put("appId", SdkState.getAppId());
                            String datetime = CommonUtil.currentTime();
                            reqBody.put("sendTime", datetime);
                            reqBody.put("protocolVersion", "1.0");
                            String aid = (String) TYRZDataAgent.preferences.get("mm_aid", "");
                            reqBody.put("aid", aid);
                            reqBody.put("eventName", eventName);
                            // data is added as one JSON string only when it has entries, and that
                            // same string becomes the report label.
                            if (data != null && data.size() > 0) {
                                String singleData = AuthUtils.toJson(data);
                                reqBody.put("data", singleData);
                                extras.putString("label", singleData);
                            }
                            //获取应用签名
                            String packageName = context.getPackageName();
                            String appsign = CommonUtil.getAppSignature(context,
                                    packageName);
                            String appSignature = SignUtil.encodeAppSign(appsign);
                            reqBody.put("appsign", appSignature);

                            // The signed string joins, in this order, appId, the protocol version,
                            // the SDK version, the same datetime used for sendTime, aid and
                            // eventName.
                            String sign = SdkState.getAppId() + "1.0" + "demo_tracking_android_1.4.0" + datetime + aid + eventName;
                            String signAfterEncrypt = SignUtil.sign(sign);
                            reqBody.put("sign", signAfterEncrypt);

                            // A posteventlogURL stored from a server configlist takes precedence;
                            // an empty or missing one falls back to the built-in endpoint.
                            String posteventlogUrl = (String) TYRZDataAgent.preferences.get("posteventlogURL", "");
                            if (TextUtils.isEmpty(posteventlogUrl)) {
                                posteventlogUrl = "https://data.example/udata_v5/appsdk/posteventlog";
                            }
                            String traceId = CommonUtil.createTraceId();
                            int resultCode = HttpPoster.postJson(posteventlogUrl, traceId, reqBody.toString());

                            extras.putString("traceId", traceId);
                            TaskDispatcher.submit(ReportTask.create(context, String.valueOf(resultCode), extras, null));
                        } catch (Exception e) {
                            TaskDispatcher.submit(ReportTask.create(context, "200025", extras, e));
                        }
                    }
                }

            }
        };
    }
}
