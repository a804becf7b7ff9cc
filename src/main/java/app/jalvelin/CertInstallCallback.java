/*
 * Turns the background import outcome into an ImportResultStep, acting as both result sink and
 * error callback. While the installer's state is 3 the step is parked in pendingStep instead of
 * running; a failure becomes a step with success false.
 */
package app.jalvelin;

import app.auth.ErrorCallback;
import app.auth.ResultSink;

import com.elnerel.etrust.jalvelin.JalveLin;

public final class CertInstallCallback implements ResultSink, ErrorCallback {
	public final JalveLin installer;

	public CertInstallCallback(JalveLin installer) {
		this.installer = installer;
	}

	// import certificate
	@Override
	public void onSuccess(Object result) {
		// The result must be a non-null Boolean, otherwise this line throws.
		boolean success = ((Boolean) result).booleanValue();
		int length = JalveLin.initFlag;

		InstallStep importResultStep = new ImportResultStep(success);

		if (installer.state == 3) {
			installer.pendingStep = importResultStep;
			return;
		} else {
			importResultStep.run(installer);
		}
	}

	@Override
	public void onFailure(Exception exception) {
		int length = JalveLin.initFlag;

		InstallStep error = new ImportResultStep(false);

		if (installer.state == 3) {
			installer.pendingStep = error;
		} else {
			error.run(installer);
		}
	}
}
