/*
 * Callback used by TerminalRegisterFragment that ends in opening terminal registration, possibly
 * after asking for Bluetooth connect permission. Modes 0 and 1 open registration at once. Any
 * other mode (the fragment passes 2) first checks AppPrefs on API 31 and up, records the prompt
 * and raises a BLUETOOTH_CONNECT dialog. Both of that dialog's callbacks are mode-0 tasks, so
 * whichever one the dialog calls leads to openTerminalRegister without another prompt.
 */
package app.auth.ui;

import android.os.Build;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;

import app.sdp.db.AppSettings;
import app.ui.VoidAction;
import app.dialog.AlertDialogBuilder;
import prefs.AppPrefs;

public final class BluetoothPermissionTask implements VoidAction {

    /**
     * Picks the branch in run; 0 and 1 open registration directly and every other value takes the
     * permission path.
     */
    public final int mode;
    public final TerminalRegisterFragment owner;

    public BluetoothPermissionTask(TerminalRegisterFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int i = TerminalRegisterFragment.DEFAULT_TASK;
                this.owner.openTerminalRegister();
                return;
            }
            case 1: {
                int i = TerminalRegisterFragment.DEFAULT_TASK;
                this.owner.openTerminalRegister();
                return;
            }
            default: {
                // BLUETOOTH_CONNECT is a runtime permission only from API 31, so on older devices
                // this falls through to plain registration.
                if (Build.VERSION.SDK_INT >= 31) {
                    AppSettings.getInstance().getClass();
                    if (AppPrefs.shouldShowPermissionPrompt(TrustAccessApp.appContext, "android.permission.BLUETOOTH_CONNECT")) {
                        AppSettings.getInstance().getClass();
                        // Recorded through AppPrefs before the dialog opens, the same
                        // check-then-mark pairing the fragment uses for READ_PHONE_STATE.
                        AppPrefs.markPermissionPrompted(TrustAccessApp.appContext, "android.permission.BLUETOOTH_CONNECT");
                        int i = TerminalRegisterFragment.DEFAULT_TASK;
                        TerminalRegisterFragment owner = this.owner;
                        owner.getClass();
                        // One mode-0 task serves as both dialog callbacks, so registration opens
                        // on either outcome and no further prompt is started from here.
                        BluetoothPermissionTask callback = new BluetoothPermissionTask(owner, 0);
                        new AlertDialogBuilder(owner.i()).requestPermission("android.permission.BLUETOOTH_CONNECT",
                                R.string.permission_bluetooth_connect_denied_title, R.string.permission_bluetooth_connect_denied_content, callback, callback);
                        return;
                    }
                }
                int i = TerminalRegisterFragment.DEFAULT_TASK;
                this.owner.openTerminalRegister();
                return;
            }
        }
    }
}
