package notificationchannel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.compat.ReceiverCompat;

/**
 * The app's default channel (made when the process starts), channels made on request, and the
 * foreground-service start for API 26 and later.
 */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "sdp_trustaccess_default_v1";
    public static final String CHANNEL_NAME = "TrustAccess";

    /** Nothing to prepare: channels are made by the calls below. */
    public static void initialize() {
    }

    public static NotificationChannel getChannel(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannel buildDefaultChannel() {
        return new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void setShowBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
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

    /** The same start as ReceiverCompat.startForegroundCompat. */
    public static ComponentName startForegroundService(Context context, Intent intent) {
        return ReceiverCompat.startForegroundCompat(context, intent);
    }
}
