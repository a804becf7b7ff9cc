/*
 * Callback for the connection-info request. On ResultCode.Success it decrypts data.resultdata with
 * the AES key, reads the broker settings, stores the reconnect count and interval in
 * push_config_sp, and builds a PushConfigBean and a startConn log bundle for
 * establishMQttConnection. HTTP errors and non-success codes schedule a RetryRequestTask on the
 * handler while the RetryBean allows it. After an error or a parsed response, the result code goes
 * into logBundle and the bundle is sent.
 */
package com.cmic.promopush;

import android.content.Context;
import android.os.Handler;

import com.cmic.promopush.bean.PushConfigBean;
import com.cmic.promopush.bean.RetryBean;
import com.cmic.tyrz_android_common.base.ResultCode;
import com.cmic.tyrz_android_common.utils.AESUtils;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.RzLogSender;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;
import com.cmic.tyrz_android_common.utils.UmcUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigResponseCallback implements com.cmic.tyrz_android_common.http.HttpCallback {
    public final PromoPush push;
    public final byte[] key;
    public final String pushId;
    public final Context context;
    public final Handler handler;
    public final RetryBean retryBean;
    public final HashMap headers;

    public final HashMap body;

    public final ConcurrentBundle logBundle;

    public ConfigResponseCallback(PromoPush push, byte[] key, String pushId, Context context, Handler handler, RetryBean retryBean, HashMap headers, HashMap body, ConcurrentBundle logBundle) {
        this.push = push;
        this.key = key;
        this.pushId = pushId;
        this.context = context;
        this.handler = handler;
        this.retryBean = retryBean;
        this.headers = headers;
        this.body = body;
        this.logBundle = logBundle;
    }

    @Override
    public final void onError(com.cmic.tyrz_android_common.http.HttpError error) {
        // A retry is scheduled only when useOne() returns true, delayed by getDuration(). The task
        // resends with this same callback, so every retry draws on the same RetryBean.
        if (retryBean.useOne()) {
            Runnable retryTask = new RetryRequestTask(this, this, 0x01);
            handler.postDelayed(retryTask, retryBean.getDuration());
        }
        androidx.camera.core.d_2.putResultCode(logBundle, String.valueOf(error.code));
        RzLogSender.sendLog(context, push.mAppid, logBundle);
    }

    @Override
    public final void onSuccess(com.cmic.tyrz_android_common.http.HttpResponse response) {
        try {
            String body = response.body;
            // A null body becomes an empty string, which JSONObject rejects. That JSONException is
            // only printed, so no log is sent and no retry is scheduled.
            JSONObject resultJson = new JSONObject(body == null ? "" : body);
            String resultCode = resultJson.getString("resultCode");
            // desc is read only so that a response lacking it throws, like the other required
            // fields.
            resultJson.getString("desc");
            if (ResultCode.Success.equals(resultCode)) {
                JSONObject dataObj = resultJson.getJSONObject("data");
                String dataInfo = dataObj.optString("resultdata");
                String resultData = AESUtils.decrypt(key, dataInfo);
                JSONObject actObject = new JSONObject(resultData);
                RzLogUtils.d("PromoPush", "configInfo" + actObject.toString());
                // Every setting below is required: a missing or mistyped field makes getString,
                // getInt or getBoolean throw, which skips both the connection and the log send.
                String host = actObject.getString("host");
                int port = actObject.getInt("port");
                String clientId = actObject.getString("clientId");
                String userName = actObject.getString("username");
                String topic = actObject.getString("topic");
                int keepAlive = actObject.getInt("keepAlive");
                int qos = actObject.getInt("qos");
                boolean cleanSession = actObject.getBoolean("cleanSession");
                int retryTimes = actObject.getInt("autoReconnectTimes");
                int retryInterval = actObject.getInt("autoReconnectInterval");
                SPUtils.getInstance("push_config_sp").put("retry_times", retryTimes);
                SPUtils.getInstance("push_config_sp").put("retry_interval", retryInterval);
                PushConfigBean resultBean = new PushConfigBean(host, port, clientId, userName, topic, keepAlive, qos, cleanSession, retryTimes, retryInterval);
                // A fresh bundle with its own trace id describes the startConn step, kept apart
                // from logBundle, which records this config request's result.
                ConcurrentBundle bundle = new ConcurrentBundle();
                androidx.camera.core.d_2.putTraceId(bundle, UmcUtils.getSimpleUUID());
                bundle.putString("requestType", "startConn");
                bundle.putString("sdkVersion", "promo_push_android_2.1.0");
                String mAppid = push.mAppid;
                bundle.putString("appid", mAppid != null ? mAppid : "");
                androidx.camera.core.d_2.putPushId(bundle, pushId);
                androidx.camera.core.d_2.putRequestTime(bundle, TimeUtils.getCurrentTime());
                push.establishMQttConnection(context, handler, resultBean, bundle);
            } else {
                // A response with a non-success code is retried like an HTTP error, using the same
                // RetryBean budget.
                if (retryBean.useOne()) {
                    Runnable retryTask;
                    retryTask = new RetryRequestTask(this, this, 0x00);
                    handler.postDelayed(retryTask, retryBean.getDuration());
                }
            }
            androidx.camera.core.d_2.putResultCode(logBundle, resultCode);
            RzLogSender.sendLog(context, push.mAppid, logBundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
