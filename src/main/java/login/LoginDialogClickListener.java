/*
 * Handles a button in the login activity's alert dialog, where the action code chosen at
 * construction decides what the click does. Every branch clears the auth error and auth state and
 * dismisses the dialog, and the branches for 0 and 1 also open another screen.
 */
package login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnerel.etrust.ui.LogActivity;
import com.elnerel.etrust.ui.LoginActivity;

public final class LoginDialogClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginDialogClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Opens the log screen and resets the auth state.
                LoginActivity invokeClass = this.activity;
                // The log activity is started before the state is cleared, the reverse of the
                // other branches, where clearing comes first.
                invokeClass.startActivity(new Intent(invokeClass, LogActivity.class));
                this.activity.authStateManager.clearAuthError();
                this.activity.authStateManager.clearAuthState();
                this.activity.dismissAlertDialog();
                return;
            case 1:
                // Resets the auth state and starts the SIM shield certificate registration.
                this.activity.authStateManager.clearAuthState();
                this.activity.authStateManager.clearAuthError();
                this.activity.dismissAlertDialog();
                Bundle args = new Bundle();
                // The identity fragment receives its logic type through the
                // identity_logic_for_type key. The dialog is dismissed before the fragment is
                // shown.
                args.putString("identity_logic_for_type", "sim_shield_register_cert");
                this.activity.showIdentityFragment(args);
                return;
            default:
                this.activity.authStateManager.clearAuthError();
                this.activity.authStateManager.clearAuthState();
                this.activity.dismissAlertDialog();
                return;
        }
    }
}
