package app.auth.ui;

import android.view.View;

import app.dialog.ConfirmDialog;

/**
 * Buttons of the resource screen's "SPA knock failed" dialog: confirm (0) and cancel (1) both
 * close it; the resource stays unopened.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final ResourceListFragment fragment;
    public final ConfirmDialog dialog;
    public final int mode;

    public DialogButtonListener(ResourceListFragment fragment, ConfirmDialog dialog, int mode) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
