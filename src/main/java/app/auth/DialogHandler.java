/*
 * Drives UpdateChecker's loading, update and result dialogs from message codes. With type 0 it
 * handles the update check: code 0 shows the loading dialog, code 1 swaps it for the update
 * prompt, and codes 2 and -1 show a result dialog and then unregister listeners. Nothing runs in
 * this mode once the owner is cancelled. Any other type handles the download: code 0 shows the
 * loading dialog, and code -1 closes both dialogs, reports the failure and unregisters listeners.
 */
package app.auth;

import com.elnerel.etrust.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class DialogHandler extends Handler {

  public final UpdateChecker owner;

  public final int type;

  public DialogHandler(UpdateChecker owner, int type) {
    // The no-argument super() binds the handler to the looper of the constructing thread, so
    // messages are handled there.
    super();
    this.type = type;
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (this.type) {
      case 0:

        if (!owner.cancelled) {
          switch (msg.what) {
            case 0:
              if (owner.loadingDialog != null) {
                owner.loadingDialog.show();
              }
              return;
            case 1:
              if (owner.loadingDialog != null) {
                owner.loadingDialog.dismiss();
              }
              owner.loadingDialog = null;
              // The context is held weakly; if it has been collected, no prompt is shown, but the
              // loading dialog is still cleared.
              if (owner.contextRef != null && owner.contextRef.get() != null) {
                ApkUpdater.showUpdateDialog((Context) owner.contextRef.get(), owner.versionName, new DialogCallback(owner, 1));
              }
              return;
            case 2:
              // The result dialog appears only when a loading dialog is present, while listeners
              // are unregistered in either case.
              if (owner.loadingDialog != null) {
                owner.loadingDialog.dismiss();
                UpdateChecker.showInfoDialog(owner, R.string.update_title, R.string.revocation_result);
              }
              break;
            case -1:
              if (owner.loadingDialog != null) {
                owner.loadingDialog.dismiss();
                UpdateChecker.showInfoDialog(owner, R.string.update_title, R.string.update_failed);
              }
              break;
            default:
              return;
          }
          // Only cases 2 and -1 reach this line; codes 0, 1 and unknown codes return first.
          owner.unregisterListeners();
          return;
        }

        break;

      default:

        // This branch ignores cancelled, and codes other than 0 and -1 do nothing.
        switch (msg.what) {
          case 0:
            if (owner.loadingDialog != null) {
              owner.loadingDialog.show();
            }
            break;
          case -1:
            if (owner.progressDialog != null) {
              owner.progressDialog.dismiss();
              owner.progressDialog = null;
            }
            if (owner.loadingDialog != null) {
              owner.loadingDialog.dismiss();
              owner.loadingDialog = null;
            }
            UpdateChecker.showInfoDialog(owner, R.string.download_failed_title, R.string.apk_update_result_failed);
            owner.unregisterListeners();
            break;
        }
    }
  }
}
