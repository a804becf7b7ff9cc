package com.elnerel.etrust.sdk;

import android.os.Build;

/**
 * Hooks the manager activity starts go through: IActivityTaskManager from API 29, the
 * IActivityManager before.
 */
public class ActivityManagerHook extends DefaultActivityManagerPlugin {
    public ActivityManagerHook() {
        super(Build.VERSION.SDK_INT >= 29 ? "android.app.ActivityTaskManager" : "android.app.ActivityManager",
                Build.VERSION.SDK_INT >= 29 ? "IActivityTaskManagerSingleton" : "IActivityManagerSingleton",
                Build.VERSION.SDK_INT >= 29 ? "android.app.IActivityTaskManager" : "android.app.IActivityManager");
    }
}
