/*
 * Handles the buttons of the update-certificate dialog in AuthSettingsFragment. Both modes clear
 * the manager's auth state and error and dismiss the dialog. Mode 0 then opens the identity screen
 * for a certificate update.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.LoginActivity;

public final class UpdateCertClickListener implements View.OnClickListener {
    public final int mode;
    public final AuthSettingsFragment owner;
    public final AuthStateManager authManager;

    public UpdateCertClickListener(AuthSettingsFragment loginFragmentobject, AuthStateManager abstractCallback, int mode) {
        this.mode = mode;
        this.owner = loginFragmentobject;
        this.authManager = abstractCallback;
    }

    @Override
    public final void onClick(View view) {
        AuthSettingsFragment presenter = owner;
        AuthStateManager manager = authManager;
        switch (mode) {
            case 0:
                manager.clearAuthState();
                manager.clearAuthError();
                presenter.updateCertDialog.dismiss();
                Bundle bundle = new Bundle();
                // This bundle entry asks showIdentityFragment for the update-certificate flow. The
                // host activity must be a LoginActivity, or the cast below throws.
                bundle.putString("identity_logic_for_type", "identity_login_for_update_cert");
                ((LoginActivity) presenter.i()).showIdentityFragment(bundle);
                return;
            default:
                // Any other mode only clears and dismisses, with no navigation.
                manager.clearAuthError();
                manager.clearAuthState();
                presenter.updateCertDialog.dismiss();
                return;
        }
    }
}
