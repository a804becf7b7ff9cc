// Stand-in for the operator SDKs' common log helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import android.util.Log;

/** Writes to the logger set by setDebugImp, else to android.util.Log. */
public final class RzLogUtils {
    private static volatile IRzLogger logger;

    private RzLogUtils() {
    }

    public static void setDebugImp(IRzLogger log) {
        logger = log;
    }

    public static void d(String tag, String message) {
        IRzLogger current = logger;
        if (current != null) {
            current.d(tag, message);
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        IRzLogger current = logger;
        if (current != null) {
            current.e(tag, message, null);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, Throwable t) {
        IRzLogger current = logger;
        if (current != null) {
            current.e(tag, String.valueOf(t), t);
        } else {
            Log.e(tag, String.valueOf(t), t);
        }
    }
}
