/*
 * Handles the buttons of the certificate-update dialog built in LoginFragment2. Every action
 * clears the auth state and error and dismisses the dialog held in the fragment's dialogBuilder
 * field. Action 0 then opens the identity fragment in update-cert mode.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.LoginActivity;

public final class AuthDialogClickListener implements View.OnClickListener{

    public final int action;

    public final LoginFragment2 fragment;

    public final AuthStateManager stateManager;

    public AuthDialogClickListener(LoginFragment2 fragment, AuthStateManager stateManager,
                                   int action) {
        this.action = action;
        this.fragment = fragment;
        this.stateManager = stateManager;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            // The dialog is dismissed before the fragment switch, and i() must yield a
            // LoginActivity or the cast throws.
            case 0:
                stateManager.clearAuthState();
                stateManager.clearAuthError();
                fragment.dialogBuilder.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("identity_logic_for_type", "identity_login_for_update_cert");
                ((LoginActivity)fragment.i()).showIdentityFragment(bundle);
                break;
            default:
                stateManager.clearAuthError();
                stateManager.clearAuthState();
                fragment.dialogBuilder.dismiss();
        }
    }
}
