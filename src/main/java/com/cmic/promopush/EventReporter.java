/*
 * Builds and sends event log requests. postEventLog is the common path. It puts the event, app and
 * device identifiers, a digest of the app signature and a request sign into headers, and protocol
 * and trace fields into body params. It then runs a RequestTask on a worker thread with an
 * EventRequestCallback that receives every input of the event. submitEventBundle takes a caller's
 * bundle and reaches postEventLog through EventUploadRunnable.
 */
package com.cmic.promopush;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.tyrz_android_common.http.RequestTask;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.EncUtil;
import com.cmic.tyrz_android_common.utils.MD5STo16Byte;
import com.cmic.tyrz_android_common.utils.RzPackageUtils;
import com.cmic.tyrz_android_common.utils.RzTelephonyUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.SignUtil;
import com.cmic.tyrz_android_common.utils.ThreadUtils;
import com.cmic.tyrz_android_common.utils.UmcUtils;

import java.util.HashMap;

import app.camera.EventRequestCallback;

/**
 * @Desc EventReporter
 */
public abstract class EventReporter {

    /**
     * Read once when the class initializes, falling back to the default URL. Later preference
     * changes are not seen unless this public field is reassigned.
     */
    public static String eventUrl = SPUtils.getInstance("event_configsp").getString("event_remote_url", "https://events.example/udata_v5/appsdk/posteventlog");

    /**
     * 通用上报
     */
    public static void submitEventBundle(Context context, ConcurrentBundle eventBundle, String appId, String tid) {
        EventUploadRunnable eventUploadRunnable = new EventUploadRunnable(context, eventBundle, appId, tid);
        ThreadUtils.executeSubThread(eventUploadRunnable);
    }


    /**
     * Any exception while building headers or the task is swallowed, so the event is then neither
     * sent nor cached, with no log.
     */
    public static void postEventLog(Context ctx, String appId, String tid, String eventName, String eventJsonObj, String rzzzid, String sendTime, boolean needUnCachedEnable) {
        HashMap<String, String> headers = new HashMap<>();
        try {
            headers.put("TID", tid);
            /**
             *pid: 固定为数字 1
             */
            headers.put("pid", "1");
            /**
             *sdkVersion: SDK版本号
             */
            headers.put("sdkVersion", "promo_push_android_2.1.0");
            /**
             *appName: App的应用名
             */
            headers.put("appName", RzPackageUtils.getAppName(ctx));
            /**
             *appVersion: App的版本
             */
            headers.put("appVersion", RzPackageUtils.getVersionInformation(ctx));
            headers.put("appId", appId);
            /**
             *sendTime: 消息发送时间
             */
            headers.put("sendTime", sendTime);

            headers.put("protocolVersion", "1.0");
            // The sign string below calls getAID again rather than reusing this header value.
            headers.put("aid", RzTelephonyUtils.getAID());
            /**
             *eventName，事件名称
             */
            headers.put("eventName", eventName);

            headers.put("data", eventJsonObj);

            // appsign is the MD5 of the signing information SignUtil returns for this package.
            String packageName = ctx.getPackageName();
            String rawSign = SignUtil.getSign(ctx, packageName);
            String string = EncUtil.getMD5String(rawSign);
            headers.put("appsign", string);

            // The sign covers appId, protocol version, SDK version text, sendTime, aid and
            // eventName concatenated in that order. Changing any of these header values or the
            // order changes the sign. tid and data are not covered.
            String rawStr = appId + "1.0" + "promo_push_android_2.1.0" + sendTime + RzTelephonyUtils.getAID() + eventName;
            String sign = MD5STo16Byte.getMD5Str32(rawStr);
            headers.put("sign", sign);

            HashMap<String, String> params = buildBaseParams(appId, sendTime);
            if (!TextUtils.isEmpty(rzzzid)) {
                params.put("rzzzid", rzzzid);
            }
            // The callback receives every input of the event, so it can rebuild the event later.
            EventRequestCallback requestCallback = new EventRequestCallback(needUnCachedEnable, appId, tid, eventName, eventJsonObj, rzzzid, sendTime);
            RequestTask loadRequest = new RequestTask(eventUrl, params, headers, requestCallback);
            ThreadUtils.executeSubThread(loadRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Each call generates a new traceId. timestamp is the same sendTime used in the headers.
     */
    public static HashMap buildBaseParams(String appId, String sendTime) {
        HashMap<String, String> baseBodyParams = new HashMap<>();
        baseBodyParams.put("protocolVersion", "1.0");
        baseBodyParams.put("interfaceVersion", "2.0");
        baseBodyParams.put("appId", appId);
        baseBodyParams.put("traceId", UmcUtils.getSimpleUUID());
        baseBodyParams.put("timestamp", sendTime);
        return baseBodyParams;
    }

}
