package app.auth.ui;

import androidx.activity.OnBackPressedCallback;

import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.TerminalInfoRegisterActivity;

/**
 * Back on the terminal registration form. Opened during login, leaving it without registering
 * ends that login (the login screen starts over); opened when logged in, it only closes.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final TerminalInfoRegisterActivity activity;

    public BackPressCallback(TerminalInfoRegisterActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        exit(activity);
    }

    public static void exit(TerminalInfoRegisterActivity activity) {
        if (!activity.loggedIn) {
            activity.authStateManager.clearAuthState();
            activity.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
        }
        activity.finish();
    }
}
