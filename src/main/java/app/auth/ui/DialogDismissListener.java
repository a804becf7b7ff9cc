package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Confirm on CertSignFragment's login-error dialog: close it and forget the error, so the user can
 * pick another certificate.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final CertSignFragment fragment;

    public DialogDismissListener(CertSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AuthStateManager.getStateManager().clearAuthError();
        fragment.authErrorDialog.dismiss();
    }
}
