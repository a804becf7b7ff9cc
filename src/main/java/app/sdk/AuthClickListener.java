/*
 * Click handler whose mode picks one of two behaviours. Mode 0 clears the auth state manager's
 * error and dismisses the shared dialog; any other value, including the no-argument default of 1,
 * starts an authentication request for register info.
 */
package app.sdk;

import app.util.ArgUtil;
import app.dialog.DialogHelper;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class AuthClickListener implements View.OnClickListener {
    // 0: clear the auth error and close its dialog; otherwise start the register-info authentication
    public int mode;

    public AuthClickListener() {
        this(1);
    }

    public AuthClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                AuthStateManager.getStateManager().clearAuthError();
                Dialog dialog = DialogHelper.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the shared reference keeps a later click from dismissing the same
                    // dialog again.
                    DialogHelper.dialog = null;
                }
                return;
            }
            default: {
                // Marks the request as not a first-login authentication.
                Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false, "key_authtype",
                        "authenticatetype_getregisterinfo");
                LVSDPService.getInstance().authStart(bundle);
                return;
            }
        }
    }
}
