// Stand-in for com.king.logx.LogX: log lines through android.util.Log.
package com.king.logx;

import android.util.Log;

public final class LogX {
    private static final String TAG = "LogX";

    private LogX() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void w(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }
}
