/*
 * Handles the buttons of AutoConnectActivity's input dialog, chosen by the index given at
 * construction. Index 0 checks the length of the typed PIN, then either shows an error in the
 * dialog or starts PIN verification through CertManager with the activity's certId and slotIndex.
 * Any other index closes both the dialog and the activity.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.AutoConnectActivity;

import app.auth.CertManager;

public final class AutoConnectClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final AutoConnectActivity activity;

    public AutoConnectClickListener(AutoConnectActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int btnId;
        String resultMsg;
        AutoConnectActivity activity = this.activity;

        switch (actionIndex) {
            case 0: {
                String password = activity.progressDialog.getInput();
                // Accepts 6 to 16 characters inclusive. A 5-character entry sets the length error
                // and shows the dialog again, while 6 or 16 characters start verification and
                // dismiss it.
                if (password.length() < 6 || password.length() > 16) {
                    btnId = R.string.length6to16;
                    resultMsg = activity.getString(btnId);
                    activity.progressDialog.setErrorText(resultMsg);
                    activity.progressDialog.show();

                } else {
                    CertManager.getInstance().startPinVerify(
                            activity.certId, activity.slotIndex, password, false);
                    activity.progressDialog.dismiss();
                }
                return;
            }
            default: {
                activity.progressDialog.dismiss();
                activity.finish();
                return;
            }
        }
    }
}
