package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The channel of the user-state notifications (login state changes).
 */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "sdp_user_state_message_v1";
    public static final String CHANNEL_NAME = "User state";

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void configureLockscreen(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void configureLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void configureVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
