// Stand-in for a CameraX internal that keeps the application context the camera provider was
// initialized with (plain: the camera is a device).
package transform;

import android.content.Context;

public class AppPrefs {
    public static volatile Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
