package androidx.camera.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;

import java.util.concurrent.Executor;

import app.compat.ColorCompat;
import eventlog.DeviceUtil;

/**
 * The app's small shared helpers kept under this name: the log file (its path and name, set
 * when the application starts) and its lines, hiding the keyboard, the promo event
 * fields, and the few context helpers its callers use.
 */
public final class d_2 {
    public static String logPath;
    public static String logName;

    /**
     * Appends message as a line to the app's log file, which the log screen shows live. The
     * callers toast on their own where the user must see it at once.
     */
    public static synchronized void appendLog(final String message) {
        if (logPath == null) {
            return;
        }
        try (java.io.FileWriter out = new java.io.FileWriter(logPath, true)) {
            out.write(message + "\n");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /** Hides the soft keyboard shown for view. */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void putResultCode(ConcurrentBundle bundle, String resultCode) {
        bundle.putString("resultCode", resultCode == null ? "" : resultCode);
    }

    public static void putPushId(ConcurrentBundle bundle, String pushId) {
        bundle.putString("pushId", pushId == null ? "" : pushId);
    }

    public static void putRequestTime(ConcurrentBundle bundle, String time) {
        bundle.putString("requestTime", time == null ? "" : time);
    }

    public static void putTraceId(ConcurrentBundle bundle, String traceId) {
        bundle.putString("traceId", traceId == null ? "" : traceId);
    }

    public static void putContactId(ConcurrentBundle bundle, String contactId) {
        DeviceUtil.putContactId(bundle, contactId);
    }

    /** PackageManager.PERMISSION_GRANTED (0) when context holds permission. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    public static int getColor(Context context, int colorRes) {
        return ColorCompat.getColor(context, colorRes);
    }

    /** The colour list at index of attributes, read as a colour list or a plain colour. */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList list = context.getColorStateList(resId);
                if (list != null) {
                    return list;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /** typeface with the system's font-weight adjustment applied, or null when there is none. */
    public static Typeface adjustFontWeight(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Integer.MAX_VALUE
                && configuration.fontWeightAdjustment != 0 && typeface != null) {
            int weight = Math.min(Math.max(typeface.getWeight() + configuration.fontWeightAdjustment, 1), 1000);
            return Typeface.create(typeface, weight, typeface.isItalic());
        }
        return null;
    }

    /** Runs each task on the calling thread. */
    public static Executor directExecutor() {
        return Runnable::run;
    }
}
