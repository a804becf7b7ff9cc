package app.auth.ui;

import android.content.Intent;
import android.view.View;

import app.dialog.ConfirmDialog;

import com.elnerel.etrust.ui.LogActivity;

/**
 * Buttons of the resource screen's "SPA knock failed" dialog: both close it and the resource stays
 * unopened; confirm (0, "view log") also opens the log.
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
        if (mode == 0) {
            fragment.startActivity(new Intent(fragment.i(), LogActivity.class));
        }
    }
}
