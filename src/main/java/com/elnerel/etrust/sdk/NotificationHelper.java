/*
 * Reports whether the app may post notifications and picks the next notification id. A single
 * shared instance is created through the nested InstanceHolder class, and the public static status
 * field is left for other code to read.
 */
package com.elnerel.etrust.sdk;

import notification.NotificationChecker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

public class NotificationHelper {
    public static final int PRIMARY_COLOR = Color.parseColor("#07C160");
    /** Read by AuthStateManager before it checks whether notifications may be shown. */
    public static int status;

    /**
     * 获取下一个可用不重复的notificationId
     */
    public final int nextNotificationId() {
        int id = LVSDPService.getInstance().getNCNotificateID();
        int thisId;
        if (id > 0) {
            thisId = id + 1;
        } else {
            thisId = 1000002;
        }
        return thisId;
    }

    /**
     * A null context gives false, and the permission check runs only after NotificationChecker
     * reports that notifications are enabled.
     */
    public boolean areNotificationsEnabled(Context context) {
        if (context == null) {
            return false;
        }
        boolean returnValue = new NotificationChecker(context).isEnabled();
        if (returnValue) {
            // From API level 33 on, the POST_NOTIFICATIONS runtime permission must also be
            // granted; below that level only the checker's answer counts.
            if (Build.VERSION.SDK_INT >= 33) {
                returnValue = androidx.camera.core.d_2.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
            }
        }
        return returnValue;
    }

    public static class InstanceHolder {
        public static final NotificationHelper INSTANCE = new NotificationHelper();
    }
}
