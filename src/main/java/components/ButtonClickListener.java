package components;

import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.TerminalInfoManagerActivity;

import app.auth.ui.AuthRequests;
import app.dialog.LoadingDialog;

/**
 * Terminal manager: mode 0 is the back button. Mode 1 is the button under this device's
 * details: while the device is not registered (displayState 1) it sends this device's hardware
 * information to the controller; the reply arrives in the activity's auth callbacks.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final TerminalInfoManagerActivity activity;
    public final int mode;

    public ButtonClickListener(TerminalInfoManagerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        if (activity.displayState != 1) {
            return;
        }
        if (activity.progressDialog == null) {
            activity.progressDialog = new LoadingDialog(0, activity);
            activity.progressDialog.setMessage(R.string.collecting);
            activity.progressDialog.setCanceledOnTouchOutside(false);
        }
        activity.progressDialog.show();
        AuthRequests.collectTerminalInfo(null, true);
    }
}
