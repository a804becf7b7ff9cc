package com.elnerel.etrust.jalvelin;

import android.os.Bundle;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.AppCompatBaseActivity;

import app.dialog.LoadingDialog;
import app.dialog.LoadingDialog2;
import app.jalvelin.CertInstallClickListener;
import app.jalvelin.CredentialHelper;
import app.jalvelin.InstallStep;

import java.util.concurrent.Future;

/**
 * Installs one PKCS12 certificate (intent extras "PKCS12" = the file's bytes, "name" = its file
 * name): asks for its password, checks it in the background (ImportStep), asks for an alias
 * (ImportResultStep) and stores the file and its row (CertInstallClickListener). A step that
 * finishes while the screen is paused waits in pendingStep until it resumes.
 */
public class JalveLin extends AppCompatBaseActivity {
    public static final int STATE_RESUMED = 1;
    public static final int STATE_PAUSED = 3;

    /** Read by the install steps; no step depends on its value. */
    public static int initFlag = 0;

    public int state = 0;
    public InstallStep pendingStep;
    public LoadingDialog progressDialog;
    public LoadingDialog2 passwordDialog;
    public LoadingDialog2 aliasDialog;
    public CredentialHelper credentialHelper;
    public Future task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        credentialHelper = new CredentialHelper(getIntent());
        if (credentialHelper.extras.get("PKCS12") == null) {
            showMessage(R.string.cert_install_failed);
            return;
        }
        LoadingDialog2 dialog = new LoadingDialog2(this);
        dialog.title = credentialHelper.name;
        dialog.message = getString(R.string.enter_cert_password);
        dialog.cancelable = false;
        dialog.confirmListener = new CertInstallClickListener(this, dialog, 0);
        dialog.cancelListener = new CertInstallClickListener(this, dialog, 1);
        passwordDialog = dialog;
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        state = STATE_RESUMED;
        if (pendingStep != null) {
            pendingStep.run(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        state = STATE_PAUSED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null && !task.isDone()) {
            task.cancel(true);
        }
        dismiss(progressDialog);
        dismiss(passwordDialog);
        dismiss(aliasDialog);
    }

    private static void dismiss(android.app.Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Tells the outcome and closes the installer. */
    public final void showMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
        finish();
    }

    /** The alias step was left: closes its dialog, tells why and closes the installer. */
    public final void showStatus(int messageId) {
        dismiss(aliasDialog);
        showMessage(messageId);
    }
}
