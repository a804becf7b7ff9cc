package screens;

import android.view.View;

import com.elnerel.etrust.ui.MainActivity;

import app.auth.ui.MainActivityAction;
import dialogs.ProgressDialog;

/**
 * "Bind and log in" on the bind-terminal prompt: closes it and registers this terminal's
 * hardware information with the controller (after the Bluetooth permission prompt where needed).
 */
public final class BindDialogConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ProgressDialog dialog;

    public BindDialogConfirmListener(MainActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        new MainActivityAction(activity, 2).run();
    }
}
