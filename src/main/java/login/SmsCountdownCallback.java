/*
 * Drives the SIM shield wait on the SMS screen. Each tick shows the remaining seconds on the
 * resend button. When time runs out, it reports a timeout, stops the polling and sends the auth
 * state back to NEED_LOGIN_AGAIN.
 */
package login;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.auth.ui.SmsAuthFragment;

import app.countdown.AuthCallback;

public final class SmsCountdownCallback implements AuthCallback {
    public final SmsAuthFragment fragment;

    public SmsCountdownCallback(SmsAuthFragment fragmentInstance) {
        this.fragment = fragmentInstance;
    }

    @Override
    public final void onTick(int remaining) {
        // The countdown_seconds string is a format pattern that receives the remaining count as
        // its single argument.
        this.fragment.resendButton.setText(String.format(this.fragment.p(R.string.countdown_seconds), new Object[]{Integer.valueOf(remaining)}));
    }

    @Override
    public final void onFinish() {
        this.fragment.showErrorDialog(this.fragment.p(R.string.shield_timeout));
        this.fragment.stopSimShieldPolling();
        this.fragment.authStateManager.clearAuthState();
        this.fragment.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}
