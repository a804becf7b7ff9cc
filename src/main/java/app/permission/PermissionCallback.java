package app.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import app.auth.ResultListener;
import dispatch.ActivityResultDispatcher;
import permission.PermissionRequest;

/**
 * Told by the dispatcher when a result for its request arrives: it reads the grant state of
 * the request's permissions and calls onGranted or onDenied (with the ones still missing).
 * Subclasses call super first; the base ends the request.
 */
public class PermissionCallback implements ResultListener {
    public PermissionRequest request;

    @Override
    public void onResult(int code) {
        ActivityResultDispatcher dispatcher = ActivityResultDispatcher.getInstance();
        Context context = dispatcher.getActivity() != null ? dispatcher.getActivity() : dispatcher.application;
        String[] missing = request == null ? new String[0] : request.missingPermissions(context);
        if (missing.length == 0) {
            onGranted(code);
        } else {
            onDenied(Arrays.asList(missing), code);
        }
    }

    public void onGranted(int code) {
        finishRequest();
    }

    public void onDenied(List permissions, int code) {
        finishRequest();
    }

    private void finishRequest() {
        ActivityResultDispatcher dispatcher = ActivityResultDispatcher.getInstance();
        if (dispatcher.request == request) {
            dispatcher.request = null;
        }
    }
}
