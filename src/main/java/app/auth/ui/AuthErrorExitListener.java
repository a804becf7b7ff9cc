package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.ui.TerminalInfoRegisterActivity;

/**
 * The back arrow of the terminal registration form: leaves the form (see BackPressCallback.exit).
 */
public final class AuthErrorExitListener implements View.OnClickListener {
    public final TerminalInfoRegisterActivity activity;

    public AuthErrorExitListener(TerminalInfoRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BackPressCallback.exit(activity);
    }
}
