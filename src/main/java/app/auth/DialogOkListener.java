/*
 * Click listener shared by several confirm dialogs; it always dismisses its own dialog first and
 * then branches on type. Type 0, set by the Context constructor, opens a download dialog whose
 * positive action is an ApkDownloadTask and whose other action is an ActionDispatcher, both
 * carrying the UpdateCallback. Types 1 and 2 run the VoidAction directly, and any other type
 * passes it to AlertDialogBuilder.runCallback.
 */
package app.auth;

import com.elnerel.etrust.R;

import android.content.Context;
import android.view.View;

import app.dialog.ConfirmDialog;
import app.dialog.AlertDialogBuilder;
import app.dispatch.ActionDispatcher;
import app.download.ApkDownloadTask;
import app.ui.VoidAction;

public final class DialogOkListener implements View.OnClickListener {

  /**
   * data and context are untyped because their meaning depends on type: a Context and an
   * UpdateCallback for type 0, and a VoidAction in context for every other type.
   */
  public final Object data;
  public final ConfirmDialog dialog;
  public final Object context;
  public final int type;

  public DialogOkListener(ConfirmDialog dialog, Context context, UpdateCallback callback) {
    this.type = 0;
    this.dialog = dialog;
    this.context = context;
    this.data = callback;
  }

  public DialogOkListener(Object data, ConfirmDialog dialog, VoidAction context, int type) {
    this.type = type;
    this.data = data;
    this.dialog = dialog;
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 1:
        this.dialog.dismiss();
        ((VoidAction) this.context).run();
        break;
      case 2:
        this.dialog.dismiss();
        ((VoidAction) this.context).run();
        break;
      case 0:
        this.dialog.dismiss();
        Context dialogContext = (Context) this.context;
        UpdateCallback callback = (UpdateCallback) this.data;
        AlertDialogBuilder builder = new AlertDialogBuilder(dialogContext);
        builder.show(R.string.apk_download_dialogtitle, R.string.apk_download_dialogcontent, R.string.download, new ApkDownloadTask(dialogContext, callback, 13), new ActionDispatcher(0, callback));
        break;
      default:
        this.dialog.dismiss();
        VoidAction action = (VoidAction) this.context;
        AlertDialogBuilder.runCallback(action);
        break;
    }
  }
}
