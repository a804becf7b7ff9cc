package dispatch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import java.lang.ref.WeakReference;

import permission.PermissionRequest;

/**
 * One per process. Tracks the activity on screen (through the lifecycle callbacks the
 * application registers), the permission dialog shown over it, and the permission request in
 * progress; every activity hands its activity results and permission results here, and they go
 * to the current request's callback.
 */
public final class ActivityResultDispatcher {
    public static boolean initialized;
    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    public Application application;
    public WeakReference<Activity> activityRef;
    public Dialog dialog;
    public PermissionRequest request;

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /** Makes request the current one and asks for whatever it lacks; a full grant answers at once. */
    public void start(PermissionRequest request) {
        this.request = request;
        Activity activity = getActivity();
        String[] missing = request.missingPermissions(activity != null ? activity : application);
        if (missing.length == 0 || activity == null) {
            if (request.callback != null) {
                request.callback.onResult(request.requestCode);
            }
            return;
        }
        activity.requestPermissions(missing, request.requestCode);
    }

    public void onActivityResult(int requestCode) {
        relay(requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        relay(requestCode);
    }

    private void relay(int requestCode) {
        PermissionRequest current = this.request;
        if (current != null && current.callback != null) {
            current.callback.onResult(requestCode);
        }
    }
}
