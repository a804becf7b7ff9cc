package com.elnerel.etrust.sdk;

import android.util.Log;

import com.elnerel.etrust.sdk.logic.AuthClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's debug log: each line goes to logcat under the tag "SDP_SDK" and, once the SDK has
 * set its log file (sdpDebug.log), is appended to that file.
 */
public final class DebugLog {
    private static final String TAG = "SDP_SDK";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
        append(message);
    }

    public static void print(String message) {
        Log.i(TAG, String.valueOf(message));
        append(message);
    }

    private static synchronized void append(String message) {
        String path = AuthClient.mSdklogFile;
        if (path == null || !new File(path).isFile()) {
            return;
        }
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, "write log failed: " + e.getMessage());
        }
    }
}
