/*
 * A process-wide singleton that drives a promo push client: it fetches MQTT connection settings
 * with a signed, partly RSA-encrypted HTTP request, opens the MQTT connection, and turns pushed
 * messages and pull requests into entries in a shared PromoCache. It also shows a cached promo as
 * a dialog and hands results back to the caller as JSON. Each stage adds fields to
 * ConcurrentBundle event objects and reports them through RzLogSender.sendLog or
 * EventReporter.submitEventBundle. Work is split into runnables and callbacks such as
 * PushResultRelay, PushContentRequest and ConfigResponseCallback, which hold a reference to this
 * instance and call back into it. The shared state is mRzzzId, which is fixed for the life of the
 * instance, and mPushId, which registerPush, popup and rescPreload overwrite.
 */
package com.cmic.promopush;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.promopush.bean.PushConfigBean;
import com.cmic.promopush.bean.RetryBean;
import com.cmic.promopush.push.ConnectActionListener;
import com.cmic.promopush.push.PushCallback;
import com.cmic.promopush.push.base.MqttConnectionManager;
import com.cmic.promopush.push.base.bean.MqttConnectConfig;
import com.cmic.tyrz_android_common.base.ResultCode;
import com.cmic.tyrz_android_common.utils.AESUtils;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.IRzLogger;
import com.cmic.tyrz_android_common.utils.JsonUtils;
import com.cmic.tyrz_android_common.utils.MD5STo16Byte;
import com.cmic.tyrz_android_common.utils.MD5Util;
import com.cmic.tyrz_android_common.utils.RSAUtil;
import com.cmic.tyrz_android_common.utils.RzDensityUtil;
import com.cmic.tyrz_android_common.utils.RzLogSender;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.cmic.tyrz_android_common.utils.SignUtil;
import com.cmic.tyrz_android_common.utils.ThreadUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;
import com.cmic.tyrz_android_common.utils.UmcUtils;
import com.cmic.tyrz_android_common.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.promo.PromoCache;
import engine.HttpEngine;
import eventlog.DeviceUtil;
import app.camera.HttpRequest;

public class PromoPush {
    public static final String TAG = "PromoPush";
    /**
     * Set once by getInstance; later calls return it and ignore the appid and pushid they pass.
     */
    private static PromoPush mInstance;
    /**
     * A random id from UmcUtils.getSimpleUUID, made once in the constructor. It is sent as
     * "rzzzid" in request events and in every callback JSON, and it is appended to each goUrl.
     */
    private final String mRzzzId;
    /**
     * Not final: registerPush always replaces it, while popup and rescPreload replace it only when
     * they get a non-empty pushid. Events sent after that use the new value.
     */
    private String mPushId;
    public final String mAppid;
    private MqttConnectionManager mConnection;
    private PromoDialogFragment mDialogFragment;
    OnCallBack onPushCallback;
    /**
     * volatile, so a Handler assigned on one thread is seen by registerPush on another. While it
     * is null, registerPush starts a new PushThreadTask instead of posting to it.
     */
    public volatile Handler mHandler;
    private OnPromoDialogCallBack mPromoDialogCallBack;
    public Context mContext;

    private PromoPush(Context context, String appid, String pushid) {
        RzLogUtils.d(TAG, "static new PromoPush");
        // Only the application context is kept, so the static singleton does not hold on to the
        // Activity or Service that created it.
        mContext = context.getApplicationContext();
        mAppid = appid;
        mRzzzId = UmcUtils.getSimpleUUID();
        mPushId = pushid;
        String rzzzId = mRzzzId;
        Context finalContext = mContext;
        String eventUrl = EventReporter.eventUrl;
        // The app-start event goes off on a background thread, so the constructor does not wait
        // for it; uploadLog then sends the init log from the calling thread.
        ThreadUtils.executeSubThread(new AppStartEventRunnable( finalContext, appid, pushid, rzzzId));
        uploadLog();
        EventCacheManager instance = EventCacheManager.getInstance();

        synchronized (instance) {
            Context innerContext = finalContext;
            // Cached events are uploaded on a background thread. The synchronized block only
            // covers scheduling the task, not the upload itself.
            ThreadUtils.executeSubThread(new CacheUploadRunnable( instance, innerContext));
        }
    }



    /**
     * Results are given as a result code, a list of promo JSON objects (empty on failure) and an
     * error message.
     */
    public interface OnCallBack {
        void onResult(String s, List<JSONObject> list, String errorMsg);
    }

    /**
     * Reports one pair of events per promo in promoBeanListMain, then sends promoBeanListFinal to
     * the caller as JSON on the main thread. A main bean counts as loaded when a bean with the
     * same contactId appears in the final list. For example, main ids {A, B} and final ids {A}
     * leave A marked loaded and B not.
     */
    final void callBackOnMainThread(Context context, List<PromoContentBean> promoBeanListMain, ConcurrentBundle requestParams, ConcurrentBundle eventParams, OnCallBack callback, String nativeResultCode, List<PromoContentBean> promoBeanListFinal, String stack) {
        String actIdSafe;
        ConcurrentBundle eventBundle;
        String tempStr;
        String mediaSafe;
        if (promoBeanListMain.size() > 0) {
            for (PromoContentBean mainBean : promoBeanListMain) {
                for (PromoContentBean finalBean : promoBeanListFinal) {
                    if (finalBean.getContactId().equals(mainBean.getContactId())) {
                        mainBean.setLoadSuccess(true);
                    }
                }
            }
        }
        try {
            // Only these two result codes get a stack trace, and a null stack is stored as an
            // empty string.
            if (nativeResultCode.equals("102223") || ResultCode.ExceptionUnknown.equals(nativeResultCode)) {
                eventParams.putString("exceptionStackTrace", stack == null ? "" : stack);
            }
            androidx.camera.core.d_2.putResultCode(eventParams, nativeResultCode);
            actIdSafe = mRzzzId;
            if (actIdSafe == null) {
                actIdSafe = "";
            }
            // This goes on requestParams before the loop, so every per-promo clone below carries
            // the instance rzzzid.
            requestParams.putString("rzzzid", actIdSafe);
            if (promoBeanListMain.size() > 0) {
                for (PromoContentBean mainBean : promoBeanListMain) {
                    // Each promo works on a fresh clone, so actId, contactId and the other
                    // per-promo keys never leak from one promo's event into the next.
                    eventBundle = eventParams.clone();
                    actIdSafe = mainBean.getActId();
                    if (actIdSafe == null) {
                        actIdSafe = "";
                    }
                    eventBundle.putString("actId", actIdSafe);
                    androidx.camera.core.d_2.putContactId(eventBundle, mainBean.getContactId());
                    tempStr = mainBean.getCreativeType();
                    if (tempStr == null) {
                        tempStr = "";
                    }
                    eventBundle.putString("mediaType", tempStr);
                    tempStr = mainBean.getAdPosType();
                    if (tempStr == null) {
                        tempStr = "";
                    }
                    eventBundle.putString("contactType", tempStr);
                    tempStr = mainBean.getEventReachState();
                    if (tempStr == null) {
                        tempStr = "";
                    }
                    eventBundle.putString("eventReachState", tempStr);
                    // isLoadSuccess is only written for window-type promos; for other promos the
                    // key is left out of the event.
                    if (mainBean.isWindow()) {
                        if (mainBean.isLoadSuccess()) {
                            eventBundle.putString("isLoadSuccess", "1");
                        } else {
                            eventBundle.putString("isLoadSuccess", "0");
                        }
                    }
                    RzLogSender.sendLog(context, mAppid, eventBundle);
                    // The second event per promo starts from requestParams, not eventParams, and
                    // adds the link and notification fields; it goes to EventReporter instead of
                    // RzLogSender.
                    eventBundle = requestParams.clone();
                    actIdSafe = mainBean.getActId();
                    if (actIdSafe == null) {
                        actIdSafe = "";
                    }
                    eventBundle.putString("actId", actIdSafe);
                    tempStr = mainBean.getGoUrl();
                    if (tempStr == null) {
                        tempStr = "";
                    }
                    eventBundle.putString("goURL", tempStr);
                    String adUrlSafe = mainBean.getAdUrl();
                    if (adUrlSafe == null) {
                        adUrlSafe = "";
                    }
                    eventBundle.putString("adUrl", adUrlSafe);
                    DeviceUtil.putContactId(eventBundle, mainBean.getContactId());
                    mediaSafe = mainBean.getCreativeType();
                    if (mediaSafe == null) {
                        mediaSafe = "";
                    }
                    eventBundle.putString("mediaType", mediaSafe);
                    mediaSafe = mainBean.getAdPosType();
                    if (mediaSafe == null) {
                        mediaSafe = "";
                    }
                    eventBundle.putString("contactType", mediaSafe);
                    mediaSafe = mainBean.getEventReachState();
                    if (mediaSafe == null) {
                        mediaSafe = "";
                    }
                    eventBundle.putString("eventReachState", mediaSafe);
                    // The notification title and text are added only when they are non-empty, so
                    // empty values leave the keys out rather than writing "".
                    if (!TextUtils.isEmpty(mainBean.getNotifyText())) {
                        mediaSafe = mainBean.getNotifyText();
                        if (mediaSafe == null) {
                            mediaSafe = "";
                        }
                        eventBundle.putString("notifyText", mediaSafe);
                    }
                    if (!TextUtils.isEmpty(mainBean.getNotifyTitle())) {
                        mediaSafe = mainBean.getNotifyTitle();
                        if (mediaSafe == null) {
                            mediaSafe = "";
                        }
                        eventBundle.putString("notifyTitle", mediaSafe);
                    }
                    if (mainBean.isWindow()) {
                        if (mainBean.isLoadSuccess()) {
                            eventBundle.putString("isLoadSuccess", "1");
                        } else {
                            eventBundle.putString("isLoadSuccess", "0");
                        }
                    }
                    EventReporter.submitEventBundle(mContext, eventBundle, mAppid, mPushId);
                }
            } else {
                // With no main promos, the shared eventParams is logged once. The request event is
                // submitted only for the Success and Success_Part codes, so failures with no
                // promos produce just the log.
                RzLogSender.sendLog(context, mAppid, eventParams);
                if (nativeResultCode.equals(ResultCode.Success) || nativeResultCode.equals(ResultCode.Success_Part)) {
                    EventReporter.submitEventBundle(mContext, requestParams, mAppid, mPushId);
                }
            }
        } catch (Exception e) {
            RzLogUtils.e(TAG, "send log" + e.getMessage());
        }

        try {
            JSONObject jsonObject;
            ArrayList<JSONObject> promoBeanJsonFinal = new ArrayList<>();
            for (PromoContentBean promoBean : promoBeanListFinal) {
                // Each promo is rebuilt from its stored JSON string, and the instance rzzzid is
                // added. A malformed string jumps to the catch and drops the whole list.
                jsonObject = new JSONObject(promoBean.getJsonString());
                jsonObject.put("rzzzid", getmRzzzId());
                String url = jsonObject.optString("goUrl");
                if (!TextUtils.isEmpty(url)) {
                    // The tracking query rzzzid, appid and pushid is appended only when goUrl is
                    // non-empty; a missing goUrl stays absent.
                    url = UrlUtils.appendUri(url, "rzzzid=" + getmRzzzId() + "&appid=" + mAppid + "&pushid=" + mPushId);
                    jsonObject.put("goUrl", url);
                }
                RzLogUtils.d(TAG, "callback to user " + jsonObject.toString());
                promoBeanJsonFinal.add(jsonObject);
            }
            // The listener is invoked through the main looper, so code in it may touch the UI.
            // This method itself can run on any thread.
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable( callback, nativeResultCode, promoBeanJsonFinal, stack));
        } catch (JSONException e2) {
            // This failure path calls the listener directly on the current thread, with an empty
            // list, rather than posting it to the main thread.
            callback.onResult(ResultCode.ExceptionParseData, new ArrayList<>(), "最终回调数据异常");
        }

    }
    /**
     * Sends a single event with only the given event name set, tagged with the current appid and
     * pushId.
     */
    public final void uploadPushLog(String str){
        ConcurrentBundle event = new ConcurrentBundle();
        DeviceUtil.putEventName(event, str);
        EventReporter.submitEventBundle(mContext, event, mAppid, mPushId);

    }


    /**
     * Builds connect options from the fetched PushConfigBean and opens the connection through the
     * shared MqttConnectionManager. autoReconnectTimes and autoReconnectInterval are only logged
     * here; reconnect is switched on regardless of them.
     */
    public void establishMQttConnection(Context context, Handler handler, PushConfigBean pushConfigBean, ConcurrentBundle eventParams) {
        RzLogUtils.d(TAG, "start establishMQttConnection");
        RzLogUtils.d(TAG, "host: " + pushConfigBean.getHost() + ",port:" + pushConfigBean.getPort()
                + ",clientId:" + pushConfigBean.getClientId()
                + ",userName:" + pushConfigBean.getUsername()
                + ",topic:" + pushConfigBean.getTopic()
                + ",keepLive:" + pushConfigBean.getKeepAlive()
                + ",qos" + pushConfigBean.getQos()
                + ",cleanSession" + pushConfigBean.isCleanSession()
                + ",autoReconnectTimes" + pushConfigBean.getAutoReconnectTimes()
                + ",autoReconnectInterval" + pushConfigBean.getAutoReconnectInterval());
        // Drop existing connections when this client id is not among them
        if (((Hashtable) MqttConnectionManager.getInstance().clients).get(pushConfigBean.getClientId()) == null && ((Hashtable) MqttConnectionManager.getInstance().clients).size() > 0) {
            MqttConnectionManager.getInstance().disconnectAll();
        }

        MqttConnectOptions connOpts = new MqttConnectOptions();
        connOpts.setCleanSession(pushConfigBean.isCleanSession());
        // Keep-alive, user name and clean-session come from the server config, but automatic
        // reconnect is always on.
        connOpts.setAutomaticReconnect(true);

        connOpts.setKeepAliveInterval(pushConfigBean.getKeepAlive());
        connOpts.setUserName(pushConfigBean.getUsername());
        // The password is "android." followed by the 32-character MD5 of this app's signing
        // signature, so it depends on the installed APK's signature and not on the config.
        connOpts.setPassword(("android." + MD5Util.getMD5Str32(SignUtil.getSign(context, context.getPackageName()))).toCharArray());
        MqttConnectConfig config = new MqttConnectConfig();
        config.clientId = pushConfigBean.getClientId();
        config.host = pushConfigBean.getHost();
        config.port = pushConfigBean.getPort();
        config.context = context;
        config.connectOptions = connOpts;
        // ConnectActionListener gets the same handler, config and event bundle to report the
        // connect result. PushCallback is bound to this instance and to the config.
        MqttConnectionManager.getInstance().connect(context, config, new ConnectActionListener( context, handler, pushConfigBean, eventParams), new PushCallback( this, pushConfigBean));
    }

    /**
     * Posts a signed request for the connection settings. The timestamp and traceId are each read
     * once and used in both the headers and the sign, so they always match. The response is
     * handled by ConfigResponseCallback.
     */
    public void getConfigInfo(Handler handler, Context context, String appid, String pushid) {
        RzLogUtils.d(TAG, "start getConfigInfo");
        HashMap headers = new HashMap<>();
        String traceId = UmcUtils.getSimpleUUID();
        String timeStamp = TimeUtils.getCurrentTime();
        headers.put("interfaceVersion", "2.0");
        headers.put("CMCC-EncryptType", "STD");
        headers.put("timestamp", timeStamp);
        headers.put("traceId", traceId);
        headers.put("sdkVersion", "promo_push_android_2.1.0");
        headers.put("appid", appid);
        headers.put("clientType", "0");
        HashMap body = new HashMap<>();
        body.put("pushId", pushid);
        // The sign is an MD5 over appid, a fixed string, pushid, the SDK version, the timestamp
        // and the traceId, joined in that order. Changing any header value or the order changes
        // the sign.
        body.put("sign", MD5STo16Byte.getMD5Str32(appid + "02.0" + pushid + "promo_push_android_2.1.0" + timeStamp + traceId));
        // A fresh random AES key is made per request and sent only RSA-encrypted with the public
        // key. The raw key is kept and passed to ConfigResponseCallback.
        byte[] aeskey = AESUtils.generateRandomAesKey();
        body.put("reqSecrect", RSAUtil.getInstance().byPublicKeyEncrypt(aeskey));
        ConcurrentBundle eventParams = new ConcurrentBundle();
        int retryTimes = SPUtils.getInstance("push_config_sp").getInt("retry_times", 3);
        // Both values come from the "push_config_sp" store, with defaults of 3 tries and 15
        // seconds. The interval is turned into milliseconds, so the default becomes 15000.
        int retryInterval = SPUtils.getInstance("push_config_sp").getInt("retry_interval", 15) * 1000;
        RetryBean retryBean = new RetryBean(retryTimes, retryInterval);
        androidx.camera.core.d_2.putTraceId(eventParams, traceId);
        eventParams.putString("requestType", "getConnInfo");
        String safeAppidForEvent = mAppid;
        if (safeAppidForEvent == null) {
            safeAppidForEvent = "";
        }
        eventParams.putString("appid", safeAppidForEvent);
        androidx.camera.core.d_2.putPushId(eventParams, pushid);
        androidx.camera.core.d_2.putRequestTime(eventParams, TimeUtils.getCurrentTime());
        eventParams.putString("sdkVersion", "promo_push_android_2.1.0");
        // The callback gets the retry settings, the same headers and body, and the event bundle,
        // so it has everything the request was built from.
        ConfigResponseCallback callback = new ConfigResponseCallback(this, aeskey, pushid, context, handler, retryBean, headers, body, eventParams);
        String url = "https://promo.example/mqttlive/getConnInfo";
        HttpRequest request = new HttpRequest(url, headers, body, "POST");
        RzLogUtils.d("HttpEngine", "url：" + url + ",header: " + JsonUtils.getJsonFromObjectMap(headers) + ",body: " + JsonUtils.getJsonFromObjectMap(body));
        new HttpEngine( 24).execute(request, callback);
    }


    /**
     * Handles one raw push packet. The JSON must have a "data" object; if it is missing or the
     * packet is not valid JSON, the error is only logged and nothing is cached or reported.
     */
    public void onPushMessageArrive(String topic, String packet) {
        RzLogUtils.d(TAG, "receive msg topic is：" + topic + ",message：" + packet);
        try {
            JSONObject jsonObject = new JSONObject(packet);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            JSONArray promoInfoListJsonArray = new JSONArray();
            // The single data object is wrapped in a one-element array, because
            // PromoCache.parsePromoList parses a list of promos.
            promoInfoListJsonArray.put(dataObj);

            // optString yields "" when contactId is absent, and that value is passed to
            // updateCache as is.
            String contactId = dataObj.optString("contactId");

            ConcurrentBundle eventParams = new ConcurrentBundle();
            eventParams.putString("requestType", "eventReachbyPush");
            androidx.camera.core.d_2.putTraceId(eventParams, UmcUtils.getSimpleUUID());

            eventParams.putString("sdkVersion", "promo_push_android_2.1.0");
            String safeAppidForEvent = mAppid;
            if (safeAppidForEvent == null) {
                safeAppidForEvent = "";
            }
            eventParams.putString("appid", safeAppidForEvent);
            androidx.camera.core.d_2.putPushId(eventParams, mPushId);
            ConcurrentBundle innerEventParams = new ConcurrentBundle();
            DeviceUtil.putEventName(innerEventParams, "$eventReachbyPush");
            PromoCache promoCache = PushLockHolder.lock;
            ArrayList<PromoContentBean> promoList = PromoCache.parsePromoList(promoInfoListJsonArray.toString());
            // PushLockHolder.lock is the one PromoCache instance shared with popup.
            // PushResultRelay gets the parsed list and both event bundles to handle the cache
            // result.
            promoCache.updateCache(mContext, promoList, contactId, new PushResultRelay( this, promoList, innerEventParams, eventParams));

        } catch (JSONException e) {
            RzLogUtils.e(TAG, e);
        }
    }

    /**
     * Shows the cached promo dialog for the given contact id.
     * Returns 0 when shown, -1 when nothing is cached for it, -2 on error,
     * -3 on invalid arguments and -4 when the cached image cannot be decoded.
     */
    public int popup(final Activity activity, String pushid, String contactId, OnPromoDialogCallBack dialogListener) {
        ConcurrentBundle dialogEventParams;
        String actIdSafe;
        String tempStr;
        // A missing activity or empty contactId falls through to -3 at the end. A null listener
        // also returns -3, but earlier, before the try, so the finally block's events are not sent
        // for it.
        if (activity != null && !TextUtils.isEmpty(contactId)) {
            if (dialogListener == null) {
                RzLogUtils.d(TAG, "dialogListener should not null");
                return -3;
            }
            mPromoDialogCallBack = dialogListener;
            // An empty pushid keeps the stored mPushId. The events below still use the pushid
            // argument as passed.
            if (!TextUtils.isEmpty(pushid)) {
                mPushId = pushid;
            }
            ConcurrentBundle eventParams = new ConcurrentBundle();
            dialogEventParams = new ConcurrentBundle();
            try {
                DeviceUtil.putContactId(dialogEventParams, contactId);
                DeviceUtil.putEventName(dialogEventParams, "$pop_up_sdk");
                androidx.camera.core.d_2.putTraceId(eventParams, UmcUtils.getSimpleUUID());
                eventParams.putString("requestType", "popup");
                actIdSafe = mAppid;
                if (actIdSafe == null) {
                    actIdSafe = "";
                }
                eventParams.putString("appid", actIdSafe);
                androidx.camera.core.d_2.putPushId(eventParams, pushid);
                androidx.camera.core.d_2.putRequestTime(eventParams, TimeUtils.getCurrentTime());
                eventParams.putString("sdkVersion", "promo_push_android_2.1.0");
                androidx.camera.core.d_2.putContactId(eventParams, contactId);
                // The dialog is 75 percent of the screen width with a 3:4 width-to-height ratio.
                // For a 1080-pixel-wide screen, width = 810 and height = 4 × 810 / 3 = 1080.
                int width = (int) (RzDensityUtil.getScreenWidth(activity) * 0.75f);
                int height4to3 = (int) ((4.0f * width) / 3.0f);
                RzLogUtils.d(TAG, "start popup ad width:" + width + ",height:" + height4to3 + ",contactId:" + contactId);
                PromoCache promoCache = PushLockHolder.lock;
                List<PromoContentBean> cachedPromoList = promoCache.getCachedPromos(activity);
                RzLogUtils.d(TAG, "had Cache size" + cachedPromoList.size());
                Iterator<PromoContentBean> it = cachedPromoList.iterator();
                while (it.hasNext()) {
                    PromoContentBean bean = it.next();
                    // Only the first cached promo with this contactId is used; the method returns
                    // inside the loop either way.
                    if (contactId.equals(bean.getContactId())) {
                        actIdSafe = bean.getActId();
                        if (actIdSafe == null) {
                            actIdSafe = "";
                        }
                        dialogEventParams.putString("actId", actIdSafe);
                        tempStr = bean.getGoUrl();
                        if (tempStr == null) {
                            tempStr = "";
                        }
                        dialogEventParams.putString("goURL", tempStr);
                        tempStr = bean.getAdUrl();
                        if (tempStr == null) {
                            tempStr = "";
                        }
                        dialogEventParams.putString("adUrl", tempStr);
                        tempStr = bean.getCreativeType();
                        if (tempStr == null) {
                            tempStr = "";
                        }
                        dialogEventParams.putString("mediaType", tempStr);
                        tempStr = bean.getAdPosType();
                        if (tempStr == null) {
                            tempStr = "";
                        }
                        dialogEventParams.putString("contactType", tempStr);
                        String appidSafe = mAppid;
                        // The fragment is created and stored in mDialogFragment before the image
                        // check, so even the -4 path replaces the field without showing anything.
                        mDialogFragment = PromoDialogFragment.getNewInstance(appidSafe, pushid, width, height4to3, bean, eventParams, dialogListener);


                        // The image is looked up from the cache by the promo's adUrl. The dialog
                        // is shown only if that file decodes as an image.
                        String imagepath = PromoCache.getCachedImagePath(activity, bean.getAdUrl());
                        if (isImageFile(imagepath)) {
                            mDialogFragment.show(activity.getFragmentManager(), "promo");
                            androidx.camera.core.d_2.putResultCode(eventParams, "0");

                            return 0;
                        } else {
                            androidx.camera.core.d_2.putResultCode(eventParams, "-4");

                            return -4;
                        }
                    }

                }
                // Reached when the cache has no promo with this contactId. In that case the
                // exposure event carries only the contactId and event name.
                androidx.camera.core.d_2.putResultCode(eventParams, "-1");

                return -1;
            } catch (Exception e) {
                RzLogUtils.e(TAG, e);
                try {
                    String excepionString = getExceptionMsg(e);
                    if (excepionString == null) {
                        excepionString = "";
                    }
                    eventParams.putString("exceptionStackTrace", excepionString);
                } catch (Exception ee) {
                    RzLogUtils.e(TAG, ee);
                }
                androidx.camera.core.d_2.putResultCode(eventParams, "-2");

                return -2;
            } finally {
                // This runs for every return inside the try (0, -1, -2 and -4), so an exposure
                // event and a log event are sent even when no dialog was shown.
                dialogEventParams.putString("expose", "1");
                EventReporter.submitEventBundle(activity, dialogEventParams, mAppid, pushid);
                RzLogSender.sendLog(mContext, mAppid, eventParams);
            }
        }
        RzLogUtils.d(TAG, "activity or contactId should not null");
        return -3;
    }

    /**
     * Pull-side load for one contact. The request runs on a background thread and returns at once;
     * results reach onCallback later.
     */
    public void rescPreload(String pushid, String contactId, OnCallBack onCallback) {
        RzLogUtils.d(TAG, "start rescPreload");
        ConcurrentBundle requestParams = new ConcurrentBundle();
        ConcurrentBundle eventParams = new ConcurrentBundle();
        DeviceUtil.putEventName(eventParams, "$eventReachbyPull");
        if (!TextUtils.isEmpty(pushid)) {
            mPushId = pushid;
        }
        // The handler and the request share the same two bundles and the same callback, so either
        // path reports into the same event data.
        PushUncaughtHandler callback = new PushUncaughtHandler( this, eventParams, requestParams, onCallback);
        Runnable runnable = new PushContentRequest(this, callback, pushid, contactId, requestParams, eventParams, onCallback);
        ThreadUtils.executeSubThread(runnable);
    }

    /**
     * Sends the init event with a Success result. Request time and response time are both read at
     * the moment of sending, so they are nearly the same.
     */
    public void uploadLog() {
        ConcurrentBundle eventArgs = new ConcurrentBundle();
        eventArgs.putString("requestType", "AndroidPromoInit");


        androidx.camera.core.d_2.putTraceId(eventArgs, UmcUtils.getSimpleUUID());
        eventArgs.putString("sdkVersion", "promo_push_android_2.1.0");
        androidx.camera.core.d_2.putRequestTime(eventArgs, TimeUtils.getCurrentTime());
        String responseTimeSafe = TimeUtils.getCurrentTime();
        if (responseTimeSafe == null) {
            responseTimeSafe = "";
        }
        eventArgs.putString("responseTime", responseTimeSafe);
        androidx.camera.core.d_2.putResultCode(eventArgs, ResultCode.Success);

        RzLogSender.sendLog(mContext, mAppid, eventArgs);
    }

    /**
     * Packs a throwable into a JSON string with "message" and "stack" keys. Each frame is preceded
     * by a newline, so two frames A and B give "\nA\nB".
     */
    final String getExceptionMsg(Throwable t) throws JSONException {
        // An empty or null message is replaced with a fixed fallback text, so "message" is never
        // empty.
        String errorMsg = TextUtils.isEmpty(t.getMessage()) ? "线程异常" : t.getMessage();
        StringBuilder stackBuilder = new StringBuilder();
        StackTraceElement[] stackTraceArray = t.getStackTrace();
        for (StackTraceElement frame : stackTraceArray) {
            stackBuilder.append("\n");
            stackBuilder.append(frame.toString());
        }
        JSONObject errorObject = new JSONObject();
        errorObject.put("message", errorMsg);
        errorObject.put("stack", stackBuilder.toString());
        return errorObject.toString();
    }




    /**
     * Double-checked locking creates one instance. Only the first call's context, appid and pushid
     * are used; later arguments are ignored.
     */
    public static PromoPush getInstance(Context context, String appid, String pushid) {
        if (mInstance == null) {
            synchronized (PromoPush.class) {
                if (mInstance == null) {

                    mInstance = new PromoPush( context, appid, pushid);
                }
            }
        }
        return mInstance;
    }

    /**
     * inJustDecodeBounds reads only the image header without allocating pixels. When the file
     * cannot be decoded, outWidth stays -1, so this returns false for missing or non-image files.
     */
    private boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth != -1;
    }

    /**
     * Static, so it can be set before getInstance; the logger is passed straight to RzLogUtils.
     */
    public static void setIsDebug(IRzLogger log) {
        RzLogUtils.setDebugImp(log);
    }


    /**
     * Shutdown runs as PushCloseTask on a background thread, so this returns before the close has
     * finished.
     */
    public void closePush() {
        Runnable runnable = new PushCloseTask( this);
        ThreadUtils.executeSubThread(runnable);
    }

    /**
     * Returns the id made once in the constructor; it is the same value for the whole life of the
     * instance.
     */
    public String getmRzzzId() {
        return mRzzzId;
    }

    /**
     * Stores the callback and pushId before any work starts, so the background task sees them. The
     * first call, with no handler yet, starts PushThreadTask; once mHandler is set, later calls
     * post ConfigFetchTask to it instead.
     */
    public void registerPush( String pushid, OnCallBack onCallback) {
        this.onPushCallback = onCallback;
        mPushId = pushid;
        if (mHandler == null) {
            ThreadUtils.executeSubThread(new PushThreadTask(this, pushid));
        } else {
            mHandler.post(new ConfigFetchTask(this, pushid));
        }
    }
}
