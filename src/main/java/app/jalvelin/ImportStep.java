/*
 * Starts the background PKCS12 import. It shows a non-cancelable progress dialog, then submits a
 * ProgressListener with code 9 and CertInstallCallback as result and error handler, keeping the
 * task on the installer.
 */
package app.jalvelin;

import app.auth.TaskRunner;
import app.camera.ProgressListener;
import app.dialog.LoadingDialog;

import com.elnerel.etrust.R;
import com.elnerel.etrust.jalvelin.JalveLin;

public final class ImportStep implements InstallStep {
	/**
	 * Makes run a one-shot; being transient, it is not serialized, so a deserialized copy may run
	 * again.
	 */
	public transient boolean started;
	/**
	 * Holds the string the caller passed; CertInstallClickListener passes the typed password.
	 */
	public final String certName;

	public ImportStep(String name) {
		certName = name;
	}

	@Override
	public void run(JalveLin installer) {
		if (started) {
			return;
		}
		started = true;
		LoadingDialog loadingDialog = new LoadingDialog(0, installer);
		loadingDialog.setMessage(installer.getString(R.string.importing_cert));
		loadingDialog.setCancelable(false);
		installer.progressDialog = loadingDialog;
		loadingDialog.show();
		installer.task = TaskRunner.submit(new ProgressListener(installer, 9, certName),
				new CertInstallCallback(installer), new CertInstallCallback(installer));
	}
}
