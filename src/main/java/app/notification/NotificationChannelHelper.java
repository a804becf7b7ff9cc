package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The SIM quick-login anti-phishing channel (the notification settings screen opens it by id).
 */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "sdp_simquick_antiphishing_message_v3";
    public static final String CHANNEL_NAME = "SIM quick login";

    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannel newChannel() {
        return new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
    }

    /** Lights and vibration. */
    public static void applyOptions(NotificationChannel channel) {
        channel.enableLights(true);
        channel.enableVibration(true);
    }

    /** Shown on the lock screen and as a badge. */
    public static void applyExtraOptions(NotificationChannel channel) {
        channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        channel.setShowBadge(true);
    }
}
