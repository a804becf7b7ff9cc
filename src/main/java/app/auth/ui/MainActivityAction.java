/*
 * Serves the main activity both as a runnable action, chosen by kind, and as an activity-result
 * callback. Kinds 0 and 1 collect terminal info. Kind 2 first asks for the Bluetooth connect
 * permission on Android 12 and later when the prompt is still due. Any other kind opens the QR
 * scanner. The result callback starts the tunnel named by the activity's tunnelResourceName.
 */
package app.auth.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.activity.result.ActivityResult;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.ui.MainActivity;
import com.elnerel.etrust.ui.zxinglite.ScanQrCodeActivity;

import app.sdp.db.AppSettings;
import prefs.AppPrefs;
import app.ui.VoidAction;
import app.dialog.AlertDialogBuilder;

public final class MainActivityAction implements VoidAction, androidx.activity.result.b_2 {

    public final MainActivity activity;
    public final int kind;

    public MainActivityAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        // Any result but RESULT_OK leaves the tunnel stopped.
        final int resultCode = ((ActivityResult) obj).a;
        if (resultCode == Activity.RESULT_OK) {
            LVSDPService.getInstance().startNCTunnel(this.activity, this.activity.tunnelResourceName);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AuthRequests.collectTerminalInfo(null, true);
                break;
            case 1:
                AuthRequests.collectTerminalInfo(null, true);
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    AppSettings.getInstance();
                    // Below Android 12, BLUETOOTH_CONNECT is not a runtime permission, so the
                    // check is skipped and terminal info is collected at once.
                    if (AppPrefs.shouldShowPermissionPrompt(TrustAccessApp.appContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                        AppSettings.getInstance();
                        // The prompt is marked before the dialog is shown, whatever the user then
                        // answers.
                        AppPrefs.markPermissionPrompted(TrustAccessApp.appContext, Manifest.permission.BLUETOOTH_CONNECT);

                        // A kind-0 action is passed as both dialog callbacks, so either answer
                        // ends in collecting terminal info; the break then skips the immediate
                        // collection below.
                        final MainActivityAction action = new MainActivityAction(activity, 0);
                        new AlertDialogBuilder(activity).requestPermission(
                                Manifest.permission.BLUETOOTH_CONNECT,
                                R.string.bluetooth_permission_title,
                                R.string.bluetooth_permission_text,
                                action,
                                action
                        );
                        break;
                    }
                }
                AuthRequests.collectTerminalInfo(null, true);
                break;
            default:
                ScanQrCodeActivity.start(activity, activity);
                break;
        }
    }
}
