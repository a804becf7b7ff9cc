package screens;

import android.view.View;

import dialogs.ProgressDialog;

/**
 * "Log in" on the bind-terminal prompt: goes on without binding.
 */
public final class BindDialogCancelListener implements View.OnClickListener {
    public final ProgressDialog dialog;

    public BindDialogCancelListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
