/*
 * Process-wide static state for the SDK: the app id set during init, the debug flag, and a list
 * that collects exceptions caught elsewhere.
 */
package com.cmic.data.sdk.log;

import java.util.ArrayList;

class SdkState {

    /**
     * Shared, publicly writable list; ReportEntity and ValidationUtil add the exceptions they
     * catch to it.
     */
    public static ArrayList<Throwable> exceptions = new ArrayList<>();

    private static String token = null;

    private static String clientId = null;

    /**
     * App ID
     */
    private static String appId = "";

    /**
     * Debug Boolean
     */
    private static boolean debugEnabled = false;

    public static String getAppId() {
        return appId;
    }

    public static String getToken() {
        return token;
    }

    public static String getClientId() {
        return clientId;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setAppId(String appId) {
        SdkState.appId = appId;
    }

    public static void setDebug(boolean debug) {
        SdkState.debugEnabled = debug;
    }

    public static void clearState(String uid) {
    }
}
