package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;

/**
 * The VPN state channel of CharonVpnService (its NOTIFICATION_CHANNEL id) and builders on it.
 */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "com.elnerel.etrust.sdk.logic.CharonVpnService.VPN_STATE_NOTIFICATION";
    public static final String CHANNEL_NAME = "VPN state";

    public static NotificationChannel newChannel() {
        return new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
    }

    /** Quiet: no badge, private on the lock screen. */
    public static void applyChannelSettings(NotificationChannel channel) {
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    /** No lights, no vibration, no sound. */
    public static void applyChannelAlertSettings(NotificationChannel channel) {
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
    }

    public static Notification.Builder newNotificationBuilder(Service service) {
        return new Notification.Builder(service, CHANNEL_ID);
    }
}
