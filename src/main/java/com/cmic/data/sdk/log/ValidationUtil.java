/*
 * Checks that run before the SDK acts: whether init may proceed, whether an event may be sent, and
 * whether a network connection appears to be up. validateInit throws for bad arguments, while
 * validateEvent reports every problem only by logging and returning false.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;

final class ValidationUtil {

    static {
        new HashMap<>();
    }


    /**
     * Returns true as soon as any network is CONNECTED, and false when none is or the
     * ConnectivityManager is missing; a null info array or any exception also ends at true.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                LogUtil.warn("TYRZDataAgent", "Please check the network status");
                return false;
            } else {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                    LogUtil.warn("TYRZDataAgent", "Please check the network status");
                    return false;
                }
            }
        } catch (Exception e) {
            SdkState.exceptions.add(e);
        }
        return true;
    }

    /**
     * init时校验参数
     */
    public static boolean validateInit(Context context, boolean isInitialized, String appID) {
        if (isInitialized) {
            LogUtil.info("TYRZDataAgent", "Already init");
            return false;
        }
        if (context == null) {
            LogUtil.error("TYRZDataAgent", "Context cannot be null");
            throw new RuntimeException("Context cannot be null");
        }
        if (TextUtils.isEmpty(appID)) {
            LogUtil.error("TYRZDataAgent", "AppId cannot be empty");
            throw new RuntimeException("AppId cannot be empty");
        }
        return true;
    }

    /**
     * onEvent时校验参数
     */
    public static boolean validateEvent(Context appContext, boolean isInitialized, String eventName, HashMap<String, String> data) {

        // Checks run in order: context, init flag, name length, then '#'; the first failure logs
        // and returns false.
        if (appContext == null) {
            LogUtil.error("TYRZDataAgent", "Exception occurent in listenCrash ,context cann't be null");
            return false;
        }
        if (!isInitialized) {
            LogUtil.error("TYRZDataAgent", "Please call init");
            return false;
        }

        // The name must be non-empty and pass isTooLong with limit 100; a name such as "pay#ok"
        // then fails the next check for containing '#'.
        if (TextUtils.isEmpty(eventName) || CommonUtil.isTooLong(eventName, 100)) {
            LogUtil.error("TYRZDataAgent", "Exception occurent in onEvent ,eventId cann't be empty or length more than 100");
            return false;
        }
        if (eventName.contains("#")) {
            LogUtil.warn("TYRZDataAgent", "the eventId contain illegal char");
            return false;
        }
        return true;
    }
}
