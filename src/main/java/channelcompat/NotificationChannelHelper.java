package channelcompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The channel of the SIM authentication code notification (the same id as the SIM quick-login
 * anti-phishing channel, which it posts on).
 */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "sdp_simquick_antiphishing_message_v3";
    public static final String CHANNEL_NAME = "SIM quick login";

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void setLockscreenVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void setShowBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }
}
