/*
 * Receives the SIM shield countdown events for LoginFragment2. Each tick writes the remaining
 * seconds into the fragment's status text, and the finish ends the login attempt.
 */
package app.auth.ui;

import android.util.Log;

import app.compat3.ClickHandler;
import app.countdown.AuthCallback;
import app.dialog.ConfirmDialog;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;

public final class ShieldCountDownCallback implements AuthCallback {

    public final LoginFragment2 fragment;

    public ShieldCountDownCallback(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        LoginFragment2 hostFragment = this.fragment;
        String tag = hostFragment.tag;
        Log.i(tag, "count down finished");
        hostFragment.stopSimShieldCountDown();
        String msg = hostFragment.p(R.string.etrust_simshield_auth_invalid);
        ConfirmDialog invalidDialog = new ConfirmDialog(hostFragment.i(),2);
        invalidDialog.title = hostFragment.i().getString(R.string.etrust_dialog_title_info);
        invalidDialog.message = msg;
        invalidDialog.singleButton = true;
        invalidDialog.confirmListener = new ClickHandler(hostFragment, 29, invalidDialog);
        invalidDialog.show();
        hostFragment.authStateManager.clearAuthState();
        hostFragment.authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
    }

    @Override
    public final void onTick(int seconds) {
        LoginFragment2 hostFragment = this.fragment;
        // The seconds fill the countdown tip's format string; nothing else in the view changes on
        // a tick.
        String time = String.format(hostFragment.p(R.string.etrust_simshield_auth_countdown_tip), new Object[]{Integer.valueOf(seconds)});
        hostFragment.statusText.setText(time);
    }
}
