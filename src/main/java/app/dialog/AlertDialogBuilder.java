package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import app.ui.DualActionCallback;
import app.ui.VoidAction;
import dispatch.ActivityResultDispatcher;
import permission.PermissionRequest;

import com.elnerel.etrust.R;

/**
 * Builds the app's two-button alerts on android.app.AlertDialog. show(...) runs okAction on OK
 * and cancelAction on Cancel. requestPermission(...) first explains the permission; OK asks for
 * it through the ActivityResultDispatcher, and the grant or denial runs the matching action.
 */
public final class AlertDialogBuilder {
    public final Context context;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public static void runCallback(VoidAction action) {
        if (action != null) {
            action.run();
        }
    }

    public AlertDialog show(int titleRes, int messageRes, int okRes, final VoidAction okAction, final VoidAction cancelAction) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(okRes, (d, which) -> runCallback(okAction))
                .setNegativeButton(R.string.helpers_cancel, (d, which) -> runCallback(cancelAction))
                .create();
        dialog.show();
        return dialog;
    }

    /** The Bluetooth-connect form of requestPermission; below Android 12 it is granted already. */
    public void show(VoidAction grantedAction, VoidAction deniedAction) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            runCallback(grantedAction);
            return;
        }
        requestPermission("android.permission.BLUETOOTH_CONNECT", R.string.helpers_bluetooth_title,
                R.string.helpers_bluetooth_message, grantedAction, deniedAction);
    }

    public void requestPermission(String permission, int titleRes, int messageRes,
                                  final VoidAction grantedAction, final VoidAction deniedAction) {
        final ActivityResultDispatcher dispatcher = ActivityResultDispatcher.getInstance();
        final PermissionRequest request = PermissionRequest.create();
        request.permissions = new String[]{permission};
        if (PermissionRequest.isGranted(context, permission)) {
            runCallback(grantedAction);
            return;
        }
        final DualActionCallback callback = new DualActionCallback(this, grantedAction, deniedAction, 0);
        callback.request = request;
        request.callback = callback;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(R.string.helpers_ok, (d, which) -> {
                    dispatcher.dialog = null;
                    dispatcher.start(request);
                })
                .setNegativeButton(R.string.helpers_cancel, (d, which) -> {
                    dispatcher.dialog = null;
                    runCallback(deniedAction);
                })
                .create();
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        } else if (dispatcher.getActivity() != null) {
            dialog.setOwnerActivity(dispatcher.getActivity());
        }
        dispatcher.dialog = dialog;
        dialog.show();
    }
}
