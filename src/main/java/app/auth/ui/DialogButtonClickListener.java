/*
 * Handles the buttons of the certificate fragment's input dialog by action code: 0 finishes the
 * object from i(), 1 checks the typed input and starts PIN verification, and any other code just
 * dismisses the dialog.
 */
package app.auth.ui;

import com.elnerel.etrust.R;
import android.view.View;

import app.auth.CertManager;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final CertificatesFragment owner;

    public DialogButtonClickListener(CertificatesFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.owner.i().finish();
                return;
            case 1:
                String password = this.owner.loadingDialog.getInput();
                // Length must be 6 to 16 inclusive; a 5-character entry gets the error text, the
                // dialog is shown again and nothing is started.
                if (password.length() < 6 || password.length() > 16) {
                    this.owner.loadingDialog.setErrorText(this.owner.p(R.string.input_pin_error));
                    this.owner.loadingDialog.show();
                    return;
                }
                // The accepted input is kept in pendingName and sent with pendingFirst to the
                // verify call; the dialog closes only after that request is started.
                this.owner.pendingName = password;
                this.owner.showProgress(R.string.progress_cert_verifying);
                CertManager.getInstance().startPinVerify(3, this.owner.pendingFirst, password, false);
                this.owner.loadingDialog.dismiss();
                return;
            default:
                this.owner.loadingDialog.dismiss();
                return;
        }
    }
}
