package permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import app.auth.ResultListener;

/**
 * One permission request: the permissions asked for, who is told (callback, which reads the
 * grant state again when it is told) and what it is for (target, kept for the caller).
 */
public final class PermissionRequest {
    public static final int REQUEST_CODE = 0x801;

    public String[] permissions = new String[0];
    public boolean forceRequest;
    public Object target;
    public ResultListener callback;
    public int requestCode = REQUEST_CODE;

    public static PermissionRequest create() {
        return new PermissionRequest();
    }

    /** The permissions of this request that context does not hold. */
    public String[] missingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    public static boolean isGranted(Context context, String permission) {
        if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
            return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager();
        }
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
