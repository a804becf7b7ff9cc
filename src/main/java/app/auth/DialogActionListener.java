/*
 * Click listener for ConfirmDialog buttons that dismisses the dialog and then runs the action if
 * one was given; both type branches behave the same.
 */
package app.auth;

import android.view.View;

import app.auth.ui.DelayedAction;
import app.dialog.ConfirmDialog;

public final class DialogActionListener implements View.OnClickListener {

  /**
   * Declared as Runnable, so DelayedAction must be a Runnable for the constructor's assignment to
   * compile.
   */
  public final Runnable action;
  public final ConfirmDialog dialog;
  public final int type;

  public DialogActionListener(ConfirmDialog dialog, DelayedAction action, int type) {
    this.type = type;
    this.dialog = dialog;
    this.action = action;
  }

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        this.dialog.dismiss();
        if (this.action != null) {
          this.action.run();
        }
        break;
      default:
        this.dialog.dismiss();
        if (this.action != null) {
          this.action.run();
        }
        break;
    }
  }
}
