// Stand-in for AndroidX NotificationManagerCompat's areNotificationsEnabled check.
package notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Whether the user lets this app post notifications.
 */
public class NotificationChecker {
    private final Context context;

    public NotificationChecker(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null || manager.areNotificationsEnabled();
    }
}
