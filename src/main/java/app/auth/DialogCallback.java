/*
 * Reacts to the end of an APK download for an UpdateChecker by tearing down that checker's
 * progress and loading dialogs. The mode only changes onStart: mode 0 shows nothing, while any
 * other mode opens a loading dialog. Success and cancellation dismiss both dialogs, null the
 * owner's dialog fields and detach the owner from AuthStateManager. Errors do the same and then
 * show a download-failed message through UpdateChecker.showInfoDialog.
 */
package app.auth;

import app.dialog.LoadingDialog;
import com.elnerel.etrust.R;
import dialogs.ProgressDialog;

public final class DialogCallback implements UpdateCallback {
    /**
     * Only onStart reads this: 0 adds no dialog and any other value shows a loading dialog. The
     * other callbacks act identically in every mode.
     */
    public final int mode;
    /**
     * Every callback dereferences this without a null check, so the owner must be non-null.
     */
    public final UpdateChecker owner;

    public DialogCallback(UpdateChecker update, int mode) {
        this.mode = mode;
        this.owner = update;
    }

    @Override // app.auth.UpdateCallback
    public final void onCancel() {
        int mode = this.mode;
        UpdateChecker update = this.owner;
        // Every mode clears both dialogs.
        switch (mode) {
            case 0: {
                ProgressDialog progressDialog = update.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Nulling the field matters because UpdateChecker only builds a new progress
                    // dialog while this field is null. A dismissed but still referenced dialog
                    // would block the next download's dialog.
                    update.progressDialog = null;
                }
                LoadingDialog loadingDialog = update.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    update.loadingDialog = null;
                }
                // Detaching last stops further state and progress callbacks from reaching a
                // checker whose dialogs are already gone.
                update.unregisterListeners();
                return;
            }
            default: {
                ProgressDialog progressDialog = update.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    update.progressDialog = null;
                }
                LoadingDialog loadingDialog = update.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    update.loadingDialog = null;
                }
                update.unregisterListeners();
                return;
            }
        }
    }

    @Override // app.auth.UpdateCallback
    public final void onStart() {
        int mode = this.mode;
        UpdateChecker update = this.owner;
        switch (mode) {
            case 0:
                // Mode 0 is the one UpdateChecker uses when it starts the APK download, after its
                // own progress dialog may already be open.
                return;
            default:
                // showLoadingDialog only creates a dialog if the context is still reachable and
                // none exists, hence the null check below. If a loading dialog already existed,
                // that one is shown again.
                update.showLoadingDialog(R.string.downloading_update);
                LoadingDialog loadingDialog = update.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.show();
                    return;
                }
                return;
        }
    }

    @Override // app.auth.UpdateCallback
    public final void onSuccess() {
        // Success shows no message: both branches perform the same teardown as onCancel.
        int mode = this.mode;
        UpdateChecker update = this.owner;
        ProgressDialog progressDialog;
        switch (mode) {
            case 0: {
                progressDialog = update.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    update.progressDialog = null;
                }
                LoadingDialog loadingDialog = update.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    update.loadingDialog = null;
                }
                update.unregisterListeners();
                return;
            }
            default: {
                progressDialog = update.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    update.progressDialog = null;
                }
                LoadingDialog loadingDialog = update.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    update.loadingDialog = null;
                }
                update.unregisterListeners();
                return;
            }
        }
    }

    @Override // app.auth.UpdateCallback
    public final void onError() {
        int mode = this.mode;
        UpdateChecker update = this.owner;
        // Dialogs are dismissed before the failure message is built, so the message does not
        // appear alongside a stale progress dialog.
        switch (mode) {
            case 0: {
                ProgressDialog progressDialog = update.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    update.progressDialog = null;
                }
                LoadingDialog loadingDialog = update.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    update.loadingDialog = null;
                }
                // showInfoDialog returns silently when the owner's context has been collected, so
                // the message can be lost while the cleanup still happens.
                UpdateChecker.showInfoDialog(update, R.string.download_failed_title, R.string.download_failed_text);
                update.unregisterListeners();
                return;
            }
            default: {
                ProgressDialog progressDialog = update.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    update.progressDialog = null;
                }
                LoadingDialog loadingDialog = update.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    update.loadingDialog = null;
                }
                UpdateChecker.showInfoDialog(update, R.string.download_failed_title, R.string.download_failed_text);
                update.unregisterListeners();
                return;
            }
        }
    }
}
