package com.elnerel.etrust.sdk;

import android.util.Log;

/**
 * The SDK's debug log: each line goes to logcat under the tag "SDP_SDK".
 */
public final class DebugLog {
    private static final String TAG = "SDP_SDK";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void print(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
