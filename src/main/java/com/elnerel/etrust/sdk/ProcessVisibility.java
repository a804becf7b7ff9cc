package com.elnerel.etrust.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

/**
 * Which processes of the app show an activity, by process name.
 */
public final class ProcessVisibility {
    public static final Object LOCK = new Object();
    public static boolean callbacksRegistered;
    private static final HashMap<String, Boolean> VISIBLE = new HashMap<String, Boolean>();

    private ProcessVisibility() {
    }

    public static void putVisibility(String processName, boolean visible) {
        if (processName == null) {
            return;
        }
        synchronized (LOCK) {
            VISIBLE.put(processName, visible);
        }
    }

    public static boolean isAnyProcessVisible(Context context) {
        synchronized (LOCK) {
            HashMap<String, Boolean> snapshot = new HashMap<String, Boolean>(VISIBLE);
            return snapshot.keySet().stream().anyMatch(new KeyInMapPredicate(snapshot));
        }
    }

    /** Whether map marks processName visible. */
    public static boolean isVisibleExclusive(Map map, String processName) {
        return Boolean.TRUE.equals(map.get(processName));
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
