// Stand-in for the operator SDKs' common request-log sender (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * The SDK's request log. The vendor's log service is not part of this build, so each log record
 * (the bundle with the app id) is written to the SDK log as one JSON line.
 */
public final class RzLogSender {
    private RzLogSender() {
    }

    public static void sendLog(Context context, String appId, ConcurrentBundle bundle) {
        JSONObject record = new JSONObject(bundle.getValue());
        try {
            record.put("appid", appId == null ? "" : appId);
        } catch (Exception ignored) {
        }
        RzLogUtils.d("RzLogSender", record.toString());
    }
}
