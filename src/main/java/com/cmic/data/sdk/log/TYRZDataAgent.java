/*
 * Entry point of the tracking SDK; init must succeed before onEvent does anything. init stores the
 * application context and app id, loads PreferenceStore, and records the tid and a persistent aid.
 * It then marks the SDK initialized and submits an InitTask. After that, onEvent validates each
 * event and hands the send to TaskDispatcher.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 统一认证的埋点类
 */
public class TYRZDataAgent {

    private static Context appContext;

    protected static PreferenceStore preferences;

    protected static boolean initialized = false;

    /**
     * 初始化埋点 SDK
     */
    public static void init(Context context, String appID, String uid) {
        // A repeat call after a successful init returns here quietly; a null context or empty
        // appID throws instead.
        boolean isAllowedInit = ValidationUtil.validateInit(context, initialized, appID);
        if (!isAllowedInit) {
            return;
        }

        // An appID that isTooLong rejects with limit 50 throws, whereas failures inside the try
        // block below are only logged.
        if (TextUtils.isEmpty(appID) || CommonUtil.isTooLong(appID, 50)) {
            LogUtil.error("TYRZDataAgent", "Exception occurent in init ,appID cann't be empty or lenth more 50");
            throw new RuntimeException("Exception occurent in init ,appID cann't be empty or lenth more 50");
        }

        try {
            appContext = context.getApplicationContext();
            SdkState.setAppId(appID);

            preferences = PreferenceStore.getInstance(appContext);
            // A non-empty uid replaces the stored mm_tid; otherwise the previously stored tid is
            // reused.
            if (!TextUtils.isEmpty(uid)) {
                preferences.put("mm_tid", uid);
                SdkState.clearState(uid);
            } else {
                SdkState.clearState((String) preferences.get("mm_tid", ""));
            }

            String aid = (String) preferences.get("mm_aid", "");
            // The aid is generated only once and kept in preferences, so later inits reuse it.
            if (TextUtils.isEmpty(aid)) {
                preferences.put("mm_aid", CommonUtil.createAid());
            }
            initialized = true;

            TaskDispatcher.submit(InitTask.create(context));

            LogUtil.info("TYRZDataAgent", "DataUSDK init success");
        } catch (Exception e) {
            // Resetting the flag lets a later init call try again.
            initialized = false;
            LogUtil.error("TYRZDataAgent", "DataUSDK init failed");
            LogUtil.error("TYRZDataAgentRun", e.toString());
        }
    }


    /**
     * 设置log输出
     */
    public static void setDebug(boolean isDebug) {
        SdkState.setDebug(isDebug);
    }


    /**
     * @param eventName 事件名称
     */
    public static void onEvent(String eventName, HashMap<String, String> data) {
        // Exceptions are caught and logged, so onEvent never throws to its caller.
        try {
            LogUtil.info("TYRZDataAgent", "run in onEventBase [" + eventName + "]");
            boolean isAllowedEvent = ValidationUtil.validateEvent(appContext, initialized, eventName, data);
            if (!isAllowedEvent) {
                return;
            }
            //发送请求
            TaskDispatcher.submit(EventReporter.buildEventTask(appContext, eventName, data));
        } catch (Exception e) {
            LogUtil.error("TYRZDataAgent", "Exception occurred in TYRZDataAgent.onEvent(). ");
            LogUtil.info("TYRZDataAgentRun", e.toString());
        }
    }
}
