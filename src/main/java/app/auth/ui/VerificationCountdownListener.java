/*
 * Provides the timer callbacks for VerificationFragment. Each tick writes the remaining seconds
 * onto the login button. Expiry resets the shield state, shows a single-button prompt saying the
 * code expired, and requires a new login.
 */
package app.auth.ui;

import android.util.Log;

import app.compat3.ClickHandler;
import app.countdown.AuthCallback;
import app.dialog.ConfirmDialog;
import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class VerificationCountdownListener implements AuthCallback {
    public final VerificationFragment fragment;

    public VerificationCountdownListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        VerificationFragment owner = fragment;
        Log.i(owner.logTag, "count down finished");
        // The shield state is reset before the dialog appears.
        owner.resetShieldState();
        String message = owner.p(R.string.code_expired);
        ConfirmDialog confirmDialog = new ConfirmDialog(owner.i(), 2);
        confirmDialog.title = owner.i().getString(R.string.dialog_title_prompt);
        confirmDialog.message = message;
        confirmDialog.singleButton = true;
        // The confirm button is handled by a ClickHandler bound to the fragment and to this
        // dialog.
        confirmDialog.confirmListener = new ClickHandler(owner, 28, confirmDialog);
        confirmDialog.show();
        // The auth state is reset as soon as show() returns, without waiting for the user to
        // confirm.
        owner.authStateManager.clearAuthState();
        owner.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }

    @Override
    public final void onTick(int i) {
        VerificationFragment owner = fragment;
        String format = String.format(owner.p(R.string.countdown_seconds), new Object[]{Integer.valueOf(i)});
        // The tick text replaces the login button's label while the timer runs.
        owner.loginButton.setText(format);
    }
}
