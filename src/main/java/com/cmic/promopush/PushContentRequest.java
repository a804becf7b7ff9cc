/*
 * Requests personalized push content for one pushId. runSub takes an MD5 of the app's signing
 * information, a fresh traceId and a timestamp. It combines them with fixed SDK text, pushId and
 * appId into a lowercase MD5 sign, then POSTs the header and body through HttpEngine. Before
 * sending, it records traceId, request type, pushId, request time and SDK version in
 * requestBundle. The response goes to a CacheUpdateResponseCallback built with this object, which
 * gives it pushId, the bundles, callBack and promoPush through the public fields.
 */
package com.cmic.promopush;

import android.text.TextUtils;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.EncUtil;
import com.cmic.tyrz_android_common.utils.JsonUtils;
import com.cmic.tyrz_android_common.utils.MD5STo16Byte;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SignUtil;
import com.cmic.tyrz_android_common.utils.ThreadUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;
import com.cmic.tyrz_android_common.utils.UmcUtils;

import java.util.HashMap;

import app.camera.HttpRequest;
import engine.HttpEngine;

/**
 * @Desc 请求推送内容
 */
public final class PushContentRequest extends ThreadUtils.SafeRunnable {

    public final String pushId;
    public final String contactId;
    public final ConcurrentBundle requestBundle;
    public final ConcurrentBundle extraBundle;
    public final PromoPush.OnCallBack callBack;
    public final PromoPush promoPush;

    /**
     * The handler goes to the SafeRunnable base; the other arguments are only stored for runSub
     * and the response callback.
     */
    public PushContentRequest(PromoPush promoPush, PushUncaughtHandler handler, String pushId, String contactId, ConcurrentBundle requestBundle, ConcurrentBundle extraBundle, PromoPush.OnCallBack callBack) {
        super(handler);
        this.promoPush = promoPush;
        this.pushId = pushId;
        this.contactId = contactId;
        this.requestBundle = requestBundle;
        this.extraBundle = extraBundle;
        this.callBack = callBack;
    }

    @Override
    public void runSub() {
        String appId = promoPush.mAppid;
        String pkgName = promoPush.mContext.getPackageName();
        String rawSign = SignUtil.getSign(promoPush.mContext, pkgName);
        String sign = EncUtil.getMD5String(rawSign);
        String traceId = UmcUtils.getSimpleUUID();
        String timeStmp = TimeUtils.getCurrentTime();
        // Sign input order: app signature MD5, the SDK version text followed by "1" (the same text
        // as clientType), pushId, traceId, appId, timestamp. The body's sdkVersion lacks the
        // trailing "1", so the two strings must be kept distinct.
        String rawString = sign + "promo_push_android_2.1.01" + pushId + traceId + appId + timeStmp;
        String signStaged = MD5STo16Byte.getMD5Str32(rawString);
        // The null check avoids calling toLowerCase on a null digest; in that case sign is sent as
        // null.
        if (signStaged != null) {
            signStaged = signStaged.toLowerCase();
        }
        HashMap<String, String> header = new HashMap<>();
        header.put("interfaceVersion", "2.0");
        header.put("timestamp", timeStmp);
        header.put("traceId", traceId);
        HashMap<String, String> body = new HashMap<>();
        body.put("sdkVersion", "promo_push_android_2.1.0");
        body.put("pushId", pushId);
        body.put("appid", appId);
        body.put("clientType", "1");
        // contactId is sent only when non-empty.
        if (!TextUtils.isEmpty(contactId)) {
            body.put("contactId", contactId);
        }
        body.put("sign", signStaged);
        // requestBundle is filled before the request executes, so the response callback can read
        // the traceId and pushId of this request.
        androidx.camera.core.d_2.putTraceId(requestBundle, traceId);
        requestBundle.putString("requestType", "eventReachbyPull");
        androidx.camera.core.d_2.putPushId(requestBundle, pushId);
        // The request time is read again here, so it can differ slightly from the timestamp sent
        // in the header.
        androidx.camera.core.d_2.putRequestTime(requestBundle, TimeUtils.getCurrentTime());
        requestBundle.putString("sdkVersion", "promo_push_android_2.1.0");
        CacheUpdateResponseCallback callback = new CacheUpdateResponseCallback(this);
        HttpRequest requestModel = new HttpRequest("https://push.example/personalized/getPushContent", header, body, "POST");
        RzLogUtils.d("HttpEngine", "url：" + "https://push.example/personalized/getPushContent" + "," + "header: " + JsonUtils.getJsonFromObjectMap(header) + ","
                + "body: " + JsonUtils.getJsonFromObjectMap(body));
        new HttpEngine(24).execute(requestModel, callback);
    }

}
