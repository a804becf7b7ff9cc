package foregroundstop;

import android.app.Service;

/**
 * Takes a service out of the foreground and removes its notification.
 */
public final class ForegroundStopper {
    public static void stopForeground(Service service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
