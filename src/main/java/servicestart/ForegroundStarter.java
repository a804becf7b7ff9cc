package servicestart;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Starts a service in the foreground with the service types its manifest entry declares (the
 * form API 34 requires).
 */
public final class ForegroundStarter {
    public static void startForeground(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
