package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Cancel on the failed SIM-key login dialog: forget the error and start over.
 */
public final class ReauthClickListener implements View.OnClickListener {
    public final CertSignFragment fragment;

    public ReauthClickListener(CertSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.authErrorDialog.dismiss();
        AuthStateManager.getStateManager().clearAuthError();
        fragment.resetAuthState();
    }
}
