/*
 * Applies an import outcome to the installer's UI after clearing pendingStep and the progress
 * dialog. If the import succeeds with parsed data, it opens an alias dialog prefilled from the
 * file name. That dialog confirms through CertInstallClickListener action 2 and cancels through
 * ClickListener code 5. If the import succeeds without data, it only shows a message. If it fails,
 * it reopens the password dialog with an error.
 */
package app.jalvelin;

import android.text.TextUtils;

import app.compat2.ClickListener;
import app.dialog.LoadingDialog2;

import com.elnerel.etrust.R;
import com.elnerel.etrust.jalvelin.JalveLin;

public final class ImportResultStep implements InstallStep {
	public final boolean success;

	public ImportResultStep(boolean success) {
		this.success = success;
	}

	@Override
	public void run(JalveLin installer) {
		String defaultName = null;

		installer.pendingStep = null;
		installer.progressDialog.dismiss();

		if (success == true) {
			installer.passwordDialog.dismiss(); // close PKCS12 password box
			if (installer.credentialHelper.pkcs12Data != null) {
				LoadingDialog2 aliasDialog = new LoadingDialog2(installer);
				aliasDialog.title = installer.getString(R.string.cert_alias_title);
				aliasDialog.message = installer.getString(R.string.enter_cert_alias);

				String name = installer.credentialHelper.name;
				if (!TextUtils.isEmpty(name)) {
					// strip the file extension
					int index = name.lastIndexOf(".");
					if (index > 0) {
						defaultName = name.substring(0, index);
					} else {
						defaultName = name;
					}
					if (defaultName.length() > 15) {
						defaultName = defaultName.substring(0, 15);
					}
				}
				aliasDialog.inputText = defaultName;
				aliasDialog.maxLength = 15;
				aliasDialog.confirmListener = new CertInstallClickListener(installer, aliasDialog, 2);
				aliasDialog.cancelListener = new ClickListener(5, installer);
				installer.aliasDialog = aliasDialog;
				aliasDialog.show();
				return;
			}
			installer.showMessage(R.string.cert_install_done);
		} else {
			installer.passwordDialog.setErrorText(installer.getString(R.string.password_error));
			installer.passwordDialog.show();
		}
	}
}
